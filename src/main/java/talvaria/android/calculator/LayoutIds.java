/*
 * Collects the identifiers of the layouts inflated for dialogs and list rows, plus one XML
 * resource, as constants the UI code refers to instead of the generated class.
 */
package talvaria.android.calculator;

/**
 * Identifiers of the layout resources, and of the preference screen XML.
 */
public final class LayoutIds {
	public static final int changelog_button_dialog = R.layout.changelog_button_dialog;
	public static final int changelog_dialog = R.layout.changelog_dialog;
	/**
	 * Field names need not match the resource names: constantItem maps to constant_item, and
	 * REGISTER_ITEM below to register_item.
	 */
	public static final int constantItem = R.layout.constant_item;
	public static final int financeDialog = R.layout.finance_dialog;
	public static final int financeItem = R.layout.finance_item;
	public static final int listDialog = R.layout.list_dialog;
	public static final int listItem = R.layout.list_item;
	public static final int programItem = R.layout.program_item;
	public static final int programListDialog = R.layout.program_list_dialog;
	public static final int REGISTER_ITEM = R.layout.register_item;
	public static final int STACK_ITEM = R.layout.stack_item;
	public static final int statsDialog = R.layout.stats_dialog;
	public static final int statsItem = R.layout.stats_item;
	public static final int unitItem = R.layout.unit_item;
	public static final int unitListDialog = R.layout.unit_list_dialog;
	public static final int valueListDialog = R.layout.value_list_dialog;
	/**
	 * Comes from R.xml rather than R.layout, so it is a preference definition to load, not a
	 * layout to inflate.
	 */
	public static final int user_preferences = R.xml.user_preferences;
}
