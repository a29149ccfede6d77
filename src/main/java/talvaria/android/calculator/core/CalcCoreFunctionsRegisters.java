/*
 * Implements stack and register commands of the RPN calculator: clearing, duplicating, swapping
 * and rolling the stack, recalling last X, and storing to or recalling from ten slots. STO and RCL
 * take a register number that also selects other targets: 2000 and above is a program id, and RCL
 * maps 1000 to 1999 onto the statistics results.
 */
package talvaria.android.calculator.core;

import java.util.List;
import talvaria.android.calculator.Calculator;

// Register operations
public final class CalcCoreFunctionsRegisters {

	@CalcFunction(name= "CLEAR", flags= 2)
	public static Value clear(RpnCalculator calc) {
		calc.reset();
		// The whole calculator is reset before the result is built from the flags.
		return new Value(calc.getFlags());
	}

	@CalcFunction(name= "CLx", flags= 0)
	public static Value clearX(RpnCalculator calc) {
		RpnStack stack= calc.getStack();
		stack.pop();
		return new Value(calc.getFlags());
	}

	@CalcFunction(name= "DUP", flags= 2)
	public static Value duplicate(RpnCalculator calc) {
		// DUP wraps X in a new Value, while ENTER returns the same X object.
		return new Value(calc.getStack().peek());
	}

	@CalcFunction(name= "ENTER", flags= 0)
	public static Value enter(RpnCalculator calc) {
		return calc.getStack().peek();
	}

	@CalcFunction(name= "XCHG", flags= 0)
	public static Value exchangeXY(RpnCalculator calc) {
		RpnStack stack= calc.getStack();
		// Trace: with Y=2 and X=5 the stack becomes Y=5 under X=2, and the returned value is 2,
		// the new X.
		Value x= stack.pop();
		Value y= stack.pop();

		stack.push(x);
		stack.push(y);

		return y;
	}

	@CalcFunction(name= "LSTx", flags= 2)
	public static Value lastX(RpnCalculator calc) {
		return calc.getRegisters().getLastX();
	}

	@CalcFunction(name= "RCL", flags= 131082)
	public static Value loadFromRegister(RpnCalculator calc,
			int reg) throws CalculatorException {
		CalcState state;
		Value val= null;
		state= calc.getFlags();
		if (reg >= 2000) {
			// execute program
			Calculator.getInstance()
				.runProgramById(reg - 2000);
		} else if (reg >= 1000) {
			Statistics stats= calc.getStatistics();
			List<Value> results;
			int i;

			results= stats.getAllResults();
			// e.g. 1003 reads results.get(3); an index at or past the list size throws.
			i= reg - 1000;
			if ((i < 0) || (i >= results.size()))
				throw new CalculatorException();
			val= results.get(i);
		} else if ((reg < 0) || (reg > 9)) {
			throw new CalculatorException();
		} else {
			val= calc.getRegisters().getSlot(reg);
			if (val == null) {
				// Return 0 if register wasn't set yet
				switch(state.getNumericMode()) {
				// An unset slot yields zero, as a BigNum in mode 0 and as a complex 0 in every
				// other mode; the slot itself stays unset.
				case 0:
					val= new Value(calc.getFlags(), new BigNum(0));
					break;
				default:
					val= new Value(calc.getFlags(),
						new Complex(0.0, 0.0));
					break;
				}
			}
		}
		return val;
	}

	@CalcFunction(name= "ROLL-DOWN", flags= 0)
	public static Value rollDown(RpnCalculator calc) {
		return calc.getStack().rollDown();
	}

	@CalcFunction(name= "ROLL-UP", flags= 0)
	public static Value rollUp(RpnCalculator calc) {
		return calc.getStack().rollUp();
	}

	@CalcFunction(name= "STO", flags= 131080)
	public static Value saveToRegister(RpnCalculator calc, int reg)
	throws CalculatorException {
		Value val= null;
		if (reg >= 2000) {
			// save program
			int id= reg - 2000;

			Calculator.getInstance().storeProgram(id);
			val= new Value(calc.getFlags(), id);
		} else if ((reg < 0) || (reg > 9)) {
			throw new CalculatorException();
		} else {
			// X is read with peek, so it stays on the stack after it is stored.
			val= calc.getStack().peek();
			calc.getRegisters().setSlot(reg, val);
		}
		return val;
	}
}
