package talvaria.android.calculator;

/**
 * Identifiers of the views that the layouts declare.
 */
public final class ResourceIds {
	/** Must equal the id of id/changelog_text. */
	public static final int changelog_text = 0x7F070000;

	/** Must equal the id of id/description. */
	public static final int description = 0x7F07000E;

	/** Must equal the id of id/dialog_button. */
	public static final int dialog_button = 0x7F070001;

	/** Must equal the id of id/financeList. */
	public static final int financeList = 0x7F070005;

	/** Must equal the id of id/formula. */
	public static final int formula = 0x7F070004;

	/** Must equal the id of id/index. */
	public static final int index = 0x7F07000D;

	/** Must equal the id of id/label. */
	public static final int LABEL = 0x7F070002;

	/** Must equal the id of id/label. */
	public static final int label = 0x7F070002;

	/** Must equal the id of id/list. */
	public static final int list = 0x7F070009;

	/** Must equal the id of id/list. */
	public static final int LIST_VIEW = 0x7F070009;

	/** Must equal the id of id/name. */
	public static final int name = 0x7F07000A;

	/** Must equal the id of id/programList. */
	public static final int programList = 0x7F07000B;

	/** Must equal the id of id/repeat. */
	public static final int repeat = 0x7F070006;

	/** Must equal the id of id/statsList. */
	public static final int statsList = 0x7F07000C;

	/** Must equal the id of id/symbol. */
	public static final int symbol = 0x7F070003;

	/** Must equal the id of id/title. */
	public static final int title = 0x7F070008;

	/** Must equal the id of id/unitList. */
	public static final int unitList = 0x7F07000F;

	/** Must equal the id of id/value. */
	public static final int VALUE = 0x7F070007;

	/** Must equal the id of id/value. */
	public static final int value = 0x7F070007;
}
