/*
 * One precomputed table row: the label, the value formatted by Value under the calculator's flags,
 * and the repeat count as text.
 */
package talvaria.android.calculator.ui;

import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.Value;

final class FinanceRow {
	String label;
	String valueText;
	String repeatText;
	final FinanceTableAdapter adapter;

	public FinanceRow(final FinanceTableAdapter adapter, final CalcState flags, final String label, final int repeat, final double value) {
		super();
		this.adapter = adapter;
		this.label = label;
		// A repeat of -1 means no count is shown and gives an empty string; a repeat of 3 becomes
		// "3x".
		this.repeatText = repeat == -1 ? "" : String.format("%1$dx", repeat);
		this.valueText = new Value(flags, value).toString();
	}
}
