/*
 * Angle and coordinate conversions built on AngleConverter, whose mode codes the inline comments
 * name. The four single-value conversions run only in numeric mode 1 and use the real part of the
 * popped value. TO-REC and TO-POL are inverses. In real mode they consume two stack entries, push
 * one result and return the other. In complex mode they use a single value whose real part is the
 * radius and whose imaginary part is the angle in the current angle mode.
 */
package talvaria.android.calculator.core;

import talvaria.android.AngleConverter;

public final class CalcCoreFunctionsConversions {

	@CalcFunction(name = "TO-HMS", flags = 6)
	public static Value deg2dms(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("TO-HMS");

		default:
			double val = stack.pop().complexValue().getReal();
			// degrees (2) to hours-minutes-seconds (3)
			return new Value(flags, new Complex(AngleConverter.convertAngle(2, 3, val), 0.0));
		}
	}

	@CalcFunction(name = "TO-RAD", flags = 6)
	public static Value deg2rad(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("TO-RAD");

		default:
			double val = stack.pop().complexValue().getReal();
			// degrees (2) to radians (0)
			return new Value(flags, new Complex(AngleConverter.convertAngle(2, 0, val), 0.0));
		}
	}

	@CalcFunction(name = "TO-H10", flags = 6)
	public static Value dms2deg(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("TO-H10");

		default:
			double val = stack.pop().complexValue().getReal();
			// hours-minutes-seconds (3) to degrees (2)
			return new Value(flags, new Complex(AngleConverter.convertAngle(3, 2, val), 0.0));
		}
	}

	@CalcFunction(name = "TO-REC", flags = 6)
	public static Value pol2rect(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
			throw new OperationException("TO-REC");

		case 1: {
			// The angle is on top of the stack and the radius is beneath it; the angle is
			// converted from the current angle mode to radians before fromPolar is called.
			double w = AngleConverter.convertAngle(flags.getAngleMode(), 0, stack.pop().complexValue().getReal());
			double r = stack.pop().complexValue().getReal();

			Complex z = Complex.fromPolar(r, w);
			Complex x = new Complex(z.getReal(), 0.0);
			Complex y = new Complex(z.getImaginary(), 0.0);

			// x is pushed and y is returned; with angle mode 2, radius 2 at angle 90 gives x close
			// to 0 and y equal to 2.
			stack.push(new Value(flags, x));

			return new Value(flags, y);
		}

		case 2:
		default: {
			// The operand carries the radius in its real part and the angle in its imaginary part,
			// which is the layout TO-POL returns in complex mode.
			Complex z = stack.pop().complexValue();

			double w = AngleConverter.convertAngle(flags.getAngleMode(), 0, z.getImaginary());
			z = Complex.fromPolar(z.getReal(), w);

			return new Value(flags, z);

		}
		}
	}

	@CalcFunction(name = "TO-DEG", flags = 6)
	public static Value rad2deg(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("TO-DEG");

		default:
			double val = stack.pop().complexValue().getReal();
			// radians (0) to degrees (2)
			return new Value(flags, new Complex(AngleConverter.convertAngle(0, 2, val), 0.0));
		}
	}

	@CalcFunction(name = "TO-POL", flags = 6)
	public static Value rect2pol(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
			throw new OperationException("TO-POL");

		case 1: {
			// y is popped first, so x has to be entered before y.
			double y = stack.pop().complexValue().getReal();
			double x = stack.pop().complexValue().getReal();

			Complex z = new Complex(x, y);

			double r = Complex.abs(z);
			double w = AngleConverter.convertAngle(0, flags.getAngleMode(), Complex.arg(z));

			// The radius is pushed and the angle returned: x 3 and y 4 with angle mode 2 give
			// radius 5 and an angle of about 53.13.
			stack.push(new Value(flags, new Complex(r, 0.0)));

			return new Value(flags, new Complex(w, 0.0));
		}

		case 2:
		default: {
			Complex z = stack.pop().complexValue();

			double r = Complex.abs(z);
			double w = AngleConverter.convertAngle(0, flags.getAngleMode(), Complex.arg(z));

			// The radius goes in the real part and the angle in the imaginary part, so the result
			// is a polar pair and not a rectangular number.
			z = new Complex(r, w);

			return new Value(flags, z);
		}
		}
	}

}
