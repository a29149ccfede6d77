package talvaria.android.calculator;

/**
 * Identifiers of the menu icon drawables; three are the framework's public ones.
 */
public final class DrawableIds {
	/** Must equal the id of drawable/ic_menu_bitmap. */
	public static final int ic_menu_bitmap = 0x7F02002E;

	/** Must equal the id of drawable/ic_menu_block. */
	public static final int ic_menu_block = 0x7F02002F;

	/** Must equal the id of drawable/ic_menu_chart. */
	public static final int ic_menu_chart = 0x7F020030;

	/** Must equal the id of drawable/ic_menu_compose. */
	public static final int ic_menu_compose = 0x7F020031;

	/** Must equal the id of drawable/ic_menu_info. */
	public static final int ic_menu_info = 0x7F020032;

	/** Must equal the id of drawable/ic_menu_picture. */
	public static final int ic_menu_picture = 0x7F020033;

	/** Must equal the id of drawable/ic_menu_play_clip. */
	public static final int ic_menu_play_clip = 0x7F020034;

	/** Must equal the id of android:drawable/ic_menu_preferences. */
	public static final int ic_menu_preferences = 0x01080049;

	/** Must equal the id of android:drawable/ic_menu_recent_history. */
	public static final int ic_menu_recent_history = 0x0108004A;

	/** Must equal the id of drawable/ic_menu_start_conversation. */
	public static final int ic_menu_start_conversation = 0x7F020035;

	/** Must equal the id of android:drawable/ic_menu_view. */
	public static final int ic_menu_view = 0x01080057;
}
