/*
 * Polynomial root commands. eq2, eq3 and eq4 pop their coefficients with the leading one deepest
 * on the stack, call PolynomialRoots, and pass the roots to storeRoots. storeRoots writes the
 * roots into register slots from 0 upward and returns how many it wrote. Numeric mode 0 is
 * rejected.
 */
package talvaria.android.calculator.core;

import talvaria.android.SpecialMath;

public final class CalcCoreFunctionsEquations {

	/**
	 * Returns the number of slots written from slot 0. A null array, or one whose length is not 1
	 * to 4, gives 0 and writes nothing. A single root is stored unchanged in either mode.
	 */
	private static Value storeRoots(RpnCalculator calculator, CalcState flags, int dataType, Complex[] roots) {
		Registers registers = calculator.getRegisters();
		switch (roots != null ? roots.length : 0) {
		case 1:
			registers.setSlot(0, new Value(flags, roots[0]));
			return new Value(flags, Complex.ONE);

		case 2:
			// In real mode the pair is stored only when both roots are real. If the solver yields
			// ±i, as for x^2 + 1, nothing is written and 0 is returned.
			if (dataType == 1) {
				if (!Complex.isReal(roots[0]) || !Complex.isReal(roots[1])) {
					return new Value(flags, Complex.ZERO);
				}
			}

			registers.setSlot(0, new Value(flags, roots[0]));
			registers.setSlot(1, new Value(flags, roots[1]));
			return new Value(flags, new Complex(2.0d, 0.0));

		case 3:
		case 4:
			int stored = 0;

			switch (dataType) {
			case 1:
				// real mode: only the real roots are stored
				for (int i = 0; i < roots.length; i++) {
					// Round-off leaves tiny imaginary parts on real roots, e.g. 1 for x^4 - 1.
					if (SpecialMath.isZero(roots[i].getImaginary())) {
						// Real roots are packed into consecutive slots, so a slot index need not
						// match the root's position in the array; each stored root gets an
						// imaginary part of exactly zero.
						registers.setSlot(stored++, new Value(flags, new Complex(roots[i].getReal(), 0.0)));
					}
				}
				return new Value(flags, new Complex(stored, 0.0));

			default:
				while (stored < roots.length) {
					registers.setSlot(stored, new Value(flags, roots[stored]));
					stored += 1;
				}
				return new Value(flags, new Complex(roots.length, 0.0));
			}
			
		default:
			return new Value(flags, Complex.ZERO);
		}
	}

	@CalcFunction(name = "EQ2", flags = -2147483646)
	public static Value eq2(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		int dataType = flags.getNumericMode();
		switch (dataType) {
		case 0:
			throw new OperationException("EQ2");

		default:
			// The quadratic keeps full complex coefficients: c comes off the top of the stack and
			// a is the deepest.
			Complex c = stack.pop().complexValue();
			Complex b = stack.pop().complexValue();
			Complex a = stack.pop().complexValue();
			
			Complex[] roots = PolynomialRoots.solveQuadratic(a, b, c);
			return storeRoots(calculator, flags, dataType, roots);

		}
	}

	/**
	 * Function used to compute roots of a 3rd grade Polynomial equation. <br/>
	 * <code>a * x^3 + b * x^2 + c * x + d = 0</code> <br/>
	 */
	@CalcFunction(name = "EQ3", flags = -2147483646)
	public static Value eq3(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		int dataType = flags.getNumericMode();
		switch (dataType) {
		case 0:
			throw new OperationException("EQ3");

		default:
			// Only the real part of each coefficient is used, even in complex mode; d is on top
			// and a is the deepest.
			double d = stack.pop().complexValue().getReal();
			double c = stack.pop().complexValue().getReal();
			double b = stack.pop().complexValue().getReal();
			double a = stack.pop().complexValue().getReal();

			Complex[] roots = PolynomialRoots.solveCubic(a, b, c, d);
			return storeRoots(calculator, flags, dataType, roots);

		}
	}

	/**
	 * Function used to compute roots of a 4th grade Polynomial equation from four coefficients
	 * taken from the stack. <br/>
	 */
	@CalcFunction(name = "EQ4", flags = -2147483646)
	public static Value eq4(RpnCalculator calculator) throws OperationException {
		RpnStack stack = calculator.getStack();
		CalcState flags = calculator.getFlags();

		int dataType = flags.getNumericMode();
		switch (dataType) {
		case 0:
			throw new OperationException("EQ4");

		default:
			// As in eq3, only real parts are used, and the first coefficient entered, a, comes off
			// the stack last.
			double d = stack.pop().complexValue().getReal();
			double c = stack.pop().complexValue().getReal();
			double b = stack.pop().complexValue().getReal();
			double a = stack.pop().complexValue().getReal();

			Complex[] roots = PolynomialRoots.solveQuartic(a, b, c, d);
			return storeRoots(calculator, flags, dataType, roots);

		}
	}

}
