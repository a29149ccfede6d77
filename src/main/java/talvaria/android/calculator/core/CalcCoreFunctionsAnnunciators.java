/*
 * Mode-setting commands: most methods read the shared CalcState from the RpnCalculator, overwrite
 * one or two of its settings (date format, angle mode, radix, or digit count with display mode)
 * and return null rather than a result Value. The eng, fix and sci methods take an integer digit
 * count and check it before writing anything, so a count that is out of range throws and leaves
 * both the digits and the display mode as they were.
 */
package talvaria.android.calculator.core;

public final class CalcCoreFunctionsAnnunciators {

	@CalcFunction(name = "d.my", flags = 1)
	public static Value dateDMY(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		// Format 0 is the day-first layout that the date functions read and write as D.MMYYYY,
		// e.g. 25.122023 for day 25 of month 12; format 1 uses M.DDYYYY instead.
		flags.setDateFormat(0);

		return null;
	}

	@CalcFunction(name = "m.dy", flags = 1)
	public static Value dateMDY(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setDateFormat(1);

		return null;
	}

	@CalcFunction(name = "deg", flags = 1)
	public static Value degree(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		// Angle mode 2 is the code that the conversion functions label as degrees, and radian
		// below sets 0, their radians code.
		flags.setAngleMode(2);

		return null;
	}

	@CalcFunction(name = "eng", flags = 65545)
	public static Value eng(RpnCalculator calculator, int digits) throws CalculatorException {
		CalcState flags = calculator.getFlags();
		// Only counts 0 through 9 are accepted, and the check runs before any setter, so a
		// rejected count changes no state.
		if (digits < 0 || digits > 9) {
			throw new CalculatorException();
		}

		flags.setDigits(digits);
		// The display modes used here are 0 for fix, 1 for sci and 2 for eng; all three share one
		// digits setting.
		flags.setDisplayMode(2);

		return null;
	}

	@CalcFunction(name = "fix", flags = 65545)
	public static Value fix(RpnCalculator calculator, int digits) throws CalculatorException {
		CalcState flags = calculator.getFlags();
		if (digits < 0 || digits > 9) {
			throw new CalculatorException();
		}

		flags.setDigits(digits);
		flags.setDisplayMode(0);

		return null;
	}

	@CalcFunction(name = "gra", flags = 1)
	public static Value grade(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setAngleMode(1);

		return null;
	}

	@CalcFunction(name = "rad", flags = 1)
	public static Value radian(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setAngleMode(0);

		return null;
	}

	@CalcFunction(name = "dec", flags = 1)
	public static Value radix10(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setRadix(10);

		return null;
	}

	@CalcFunction(name = "hex", flags = 1)
	public static Value radix16(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setRadix(16);

		return null;
	}

	@CalcFunction(name = "bin", flags = 1)
	public static Value radix2(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setRadix(2);

		return null;
	}

	@CalcFunction(name = "oct", flags = 1)
	public static Value radix8(RpnCalculator calculator) {
		CalcState flags = calculator.getFlags();
		flags.setRadix(8);

		return null;
	}

	@CalcFunction(name = "radix", flags = 1)
	public static Value radixN(RpnCalculator calculator) {
		/* TODO: To be defined yet */
		return null;
	}

	@CalcFunction(name = "sci", flags = 65545)
	public static Value sci(RpnCalculator calculator, int digits) throws CalculatorException {
		CalcState flags = calculator.getFlags();
		if (digits < 0 || digits > 9) {
			throw new CalculatorException();
		}

		flags.setDigits(digits);
		flags.setDisplayMode(1);

		return null;
	}

}
