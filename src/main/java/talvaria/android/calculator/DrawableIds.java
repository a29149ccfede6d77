/*
 * Gathers menu icon drawable identifiers as constants, so other code can name an icon without
 * reaching into either generated resource class.
 */
package talvaria.android.calculator;

/**
 * Identifiers of the menu icon drawables; three are the framework's public ones.
 */
public final class DrawableIds {
	public static final int ic_menu_bitmap = R.drawable.ic_menu_bitmap;
	public static final int ic_menu_block = R.drawable.ic_menu_block;
	public static final int ic_menu_chart = R.drawable.ic_menu_chart;
	public static final int ic_menu_compose = R.drawable.ic_menu_compose;
	public static final int ic_menu_info = R.drawable.ic_menu_info;
	public static final int ic_menu_picture = R.drawable.ic_menu_picture;
	public static final int ic_menu_play_clip = R.drawable.ic_menu_play_clip;
	/**
	 * This and the next resolve in android.R, the platform's resources; ic_menu_view below does
	 * too, while ic_menu_start_conversation is the app's own.
	 */
	public static final int ic_menu_preferences = android.R.drawable.ic_menu_preferences;
	public static final int ic_menu_recent_history = android.R.drawable.ic_menu_recent_history;
	public static final int ic_menu_start_conversation = R.drawable.ic_menu_start_conversation;
	public static final int ic_menu_view = android.R.drawable.ic_menu_view;
}
