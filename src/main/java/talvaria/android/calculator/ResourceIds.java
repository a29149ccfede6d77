/*
 * Exposes view identifiers as constants; the list adapters and dialogs pass them to findViewById
 * to reach row text views and list views.
 */
package talvaria.android.calculator;

/**
 * Identifiers of the views that the layouts declare.
 */
public final class ResourceIds {
	public static final int changelog_text = R.id.changelog_text;
	public static final int description = R.id.description;
	public static final int dialog_button = R.id.dialog_button;
	public static final int financeList = R.id.financeList;
	public static final int formula = R.id.formula;
	public static final int index = R.id.index;
	/**
	 * Shared: both the constant group rows and the constant rows look up their first text view
	 * with it.
	 */
	public static final int label = R.id.label;
	public static final int list = R.id.list;
	public static final int name = R.id.name;
	public static final int programList = R.id.programList;
	public static final int repeat = R.id.repeat;
	public static final int statsList = R.id.statsList;
	public static final int symbol = R.id.symbol;
	public static final int title = R.id.title;
	public static final int unitList = R.id.unitList;
	public static final int value = R.id.value;
}
