package talvaria.android.calculator;

/**
 * Identifiers of the layout resources, and of the preference screen XML.
 */
public final class LayoutIds {
	/** Must equal the id of layout/changelog_button_dialog. */
	public static final int changelog_button_dialog = 0x7F030000;

	/** Must equal the id of layout/changelog_dialog. */
	public static final int changelog_dialog = 0x7F030001;

	/** Must equal the id of layout/constant_item. */
	public static final int constantItem = 0x7F030002;

	/** Must equal the id of layout/finance_dialog. */
	public static final int financeDialog = 0x7F030003;

	/** Must equal the id of layout/finance_item. */
	public static final int financeItem = 0x7F030004;

	/** Must equal the id of layout/unit_list_dialog. */
	public static final int functionPickerDialog = 0x7F03000E;

	/** Must equal the id of layout/list_dialog. */
	public static final int listDialog = 0x7F030005;

	/** Must equal the id of layout/list_item. */
	public static final int listItem = 0x7F030006;

	/** Must equal the id of layout/unit_list_dialog. */
	public static final int programEditDialog = 0x7F03000E;

	/** Must equal the id of layout/program_item. */
	public static final int programItem = 0x7F030007;

	/** Must equal the id of layout/program_list_dialog. */
	public static final int programListDialog = 0x7F030008;

	/** Must equal the id of layout/value_list_dialog. */
	public static final int REGISTER_DIALOG = 0x7F03000F;

	/** Must equal the id of layout/register_item. */
	public static final int REGISTER_ITEM = 0x7F030009;

	/** Must equal the id of layout/value_list_dialog. */
	public static final int STACK_DIALOG = 0x7F03000F;

	/** Must equal the id of layout/stack_item. */
	public static final int STACK_ITEM = 0x7F03000A;

	/** Must equal the id of layout/stats_dialog. */
	public static final int statsDialog = 0x7F03000B;

	/** Must equal the id of layout/stats_item. */
	public static final int statsItem = 0x7F03000C;

	/** Must equal the id of layout/unit_item. */
	public static final int unitItem = 0x7F03000D;

	/** Must equal the id of xml/user_preferences. */
	public static final int user_preferences = 0x7F040004;
}
