/*
 * Implements the clipboard commands: COPY puts X, formatted for display, on the clipboard and
 * returns X without popping it, and PASTE parses clipboard text into a new real value. Both throw
 * OperationException when Settings has no clipboard.
 */
package talvaria.android.calculator.core;

import android.text.ClipboardManager;
import talvaria.android.NumberFormatter;
import talvaria.android.calculator.Settings;

public final class CalcCoreFunctionsSystem {
	@CalcFunction(name= "COPY", flags= 0)
	public static Value copy(RpnCalculator calc)
	throws OperationException {
		ClipboardManager clipboard= Settings.getInstance().getClipboard();
		if (clipboard == null)
			throw new OperationException("COPY");

		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();

		Value val= stack.peek();
		clipboard.setText(val.format(state));
		return val;
	}

	@CalcFunction(name= "PASTE", flags= 2)
	public static Value paste(RpnCalculator calc)
			throws OperationException {
		ClipboardManager clipboard= Settings.getInstance().getClipboard();
		if (clipboard == null)
			throw new OperationException("PASTE");

		Value val= null; 
		CalcState state= calc.getFlags();

		// PASTE is rejected in modes 0 and 2 before the clipboard is read; the empty default lets
		// other modes fall through.
		switch(state.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("PASTE");
		default:
		}
		// Any exception in this block, such as null clipboard text or text that fails both parses,
		// gives a complex 0 instead of an error; the imaginary part is always 0.
		try {
			String text= clipboard.getText().toString();
			double d;
			try {
				// Plain numbers parse directly; the separator-stripping parse runs only when this
				// one fails.
				d= Double.parseDouble(text);
			} catch (NumberFormatException e) {
				// COPY writes X as displayed, with group and decimal separators
				d= Double.parseDouble(text.replace(NumberFormatter.groupSeparator, "")
						.replace(NumberFormatter.decimalSeparator, "."));
			}
			val= new Value(state, new Complex(d, 0));
		} catch (Exception e) {
			// Invalid string pasted, treat as 0
			val= new Value(state, new Complex(0, 0));
		}
		return val;
	}
}
