/*
 * Complex-number commands that pop operands from the RpnStack and return a new Value built with
 * the current CalcState. ARG, CONJ and NORM branch on the numeric mode and throw
 * OperationException in the modes they reject. TO-CMPLX and TO-REAL set the numeric mode
 * themselves before they convert the operand.
 */
package talvaria.android.calculator.core;

import talvaria.android.AngleConverter;

public final class CalcCoreFunctionsComplex {

	@CalcFunction(name = "ARG", flags = 6)
	public static Value arg(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 1:
			throw new OperationException("ARG");

		case 2:
		default:
			// The argument is converted from radians to the current angle mode, so 1+i in angle
			// mode 2 returns 45, held as a real value.
			Complex complex = stack.pop().complexValue();
			// the argument is computed in radians (angle mode 0)
			double angle = AngleConverter.convertAngle(0, flags.getAngleMode(), Complex.arg(complex));

			return new Value(flags, new Complex(angle, 0.0));

		}
	}

	@CalcFunction(name = "CONJ", flags = 6)
	public static Value conj(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
		case 1:
			throw new OperationException("CONJ");

		case 2:
		default:
			Complex complex = stack.pop().complexValue();
			return new Value(flags, Complex.conjugate(complex));

		}
	}

	@CalcFunction(name = "NORM", flags = 6)
	public static Value norm(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		switch (flags.getNumericMode()) {
		case 0:
			throw new OperationException("NORM");

		// In real mode there is no complex operand, so NORM takes the two top entries as
		// coordinates: 3 and 4 give 5.
		case 1: {
			double x = stack.pop().complexValue().getReal();
			double y = stack.pop().complexValue().getReal();

			return new Value(flags, new Complex(Math.sqrt(x * x + y * y), 0.0));
		}

		case 2:
		default:
			Complex complex = stack.pop().complexValue();
			return new Value(flags, new Complex(Complex.abs(complex), 0.0));
		}
	}

	@CalcFunction(name = "TO-CMPLX", flags = -2147483646)
	public static Value toComplex(RpnCalculator calculator) {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();
		flags.setNumericMode(2);

		// The top entry becomes the imaginary part and the entry below it the real part, so
		// pushing 3 then 4 yields 3+4i; an imaginary operand that is itself complex is multiplied
		// by i before the sum.
		Complex imaginary = stack.pop().complexValue();
		Complex real = stack.pop().complexValue();

		return new Value(flags, Complex.add(real, Complex.multiply(imaginary, Complex.I)));
	}

	@CalcFunction(name = "TO-REAL", flags = 2)
	public static Value toReal(RpnCalculator calculator) {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();
		flags.setNumericMode(1);

		// Any imaginary part of the popped value is dropped here.
		return new Value(flags, new Complex(stack.pop().complexValue().getReal(), 0.0));
	}

}
