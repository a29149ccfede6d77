/*
 * Implements the finance commands of the RPN calculator, each a static method tagged with
 * @CalcFunction that gets the shared RpnCalculator and reads or changes its stack, its CalcState
 * flags and its FinanceSolver. Every method that checks the numeric mode throws OperationException
 * in modes 0 and 2, so these commands need mode 1 (set by FIN-FIN) or another allowed mode. The
 * FV, I, N, PMT and PV keys either store X in the solver or, when the previous input was itself a
 * finance register key, have the solver compute that register from the others. Commands with two
 * results push one onto the stack and return the other.
 */
package talvaria.android.calculator.core;

import talvaria.android.calculator.Calculator;

public final class CalcCoreFunctionsFinances {

	/**
	 * Returns a flag indicating whether the previous input was one of the
	 * finance register functions.
	 * @return boolean
	 */
	private static boolean previousInputWasFinanceRegister() {
		// A null previous input counts as no register key. The ten names include FIN-12P, FIN-12D,
		// FIN-NF, FIN-END and FIN-BEG but not FIN-CF0, FIN-CFJ or FIN-NJ, so entering a cash flow
		// never makes the next register key solve.
		String prev =  Calculator.getInstance().getPreviousInput();

		if (prev!=null) {
			if (prev.equals("FIN-N")) {
				return true;
			} else if (prev.equals("FIN-NF")) {
				return true;
			} else if (prev.equals("FIN-I")) {
				return true;
			} else if (prev.equals("FIN-PV")) {
				return true;
			} else if (prev.equals("FIN-PMT")) {
				return true;
			} else if (prev.equals("FIN-FV")) {
				return true;
			} else if (prev.equals("FIN-12P")) {
				return true;
			} else if (prev.equals("FIN-12D")) {
				return true;
			} else if (prev.equals("FIN-END")) {
				return true;
			} else if (prev.equals("FIN-BEG")) {
				return true;
			}
		}
		return false;
	}

	@CalcFunction(name= "FIN-AMORT", flags= -2147483642)
	public static Value amort(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-AMORT");
		    
		default:
			// The int cast truncates toward zero, so X = 12.9 amortizes 12 periods; X is consumed.
			int periods= (int) stack.pop().doubleValue();
			// Payment timing comes from the flags (0 after FIN-END, 1 after FIN-BEG) and is passed
			// to the solver on each call.
			double[] res= finances.amortize(periods, state.getPaymentTiming());
			// N advances by the periods amortized.
			finances.setN(finances.getN()+periods);
			/* Set PV= to be consistent with remaining balance */
			finances.setPv(res[2]);
			// Push period count and second result on stack, return the first
			stack.push(new Value(state, periods));
			// res[1] is pushed after the period count, so it sits above it; res[0] is the result.
			stack.push(new Value(state, res[1]));
			return new Value(state, res[0]);
		}
	}

	@CalcFunction(name= "FIN-FIN", flags= -2147483646)
	public static Value clear(RpnCalculator calc) {
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		/* set financial mode */
		state.setNumericMode(1);
		// Returns 0.0 and never throws, so FIN-FIN is the one finance command that also works from
		// modes 0 and 2.
		finances.reset();

		return new Value(state, 0.0);
	}

	@CalcFunction(name= "FIN-INT", flags= -2147483646)
	public static Value interest(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {

		case 0:
		case 2:
		    throw new OperationException("FIN-INT");
		default:
			// push 365-day interest and the negated accrued interest,
			// return 360-day interest
			stack.push(new Value(state, finances.interest(365)));
			// Order matters: the 365-day value ends deepest, the negated accrued interest sits
			// above it, and the 360-day value is the returned result.
			stack.push(new Value(state, -finances.getAccruedInterest()));
			return new Value(state, finances.interest(360));
		}
	}

	@CalcFunction(name= "FIN-BEG", flags= 1)
	public static Value pmtBeg(RpnCalculator calc) {
			// Neither FIN-BEG nor FIN-END checks the mode or touches the stack (both return null).
			// Both are in the register-key list, so an FV, I, N, PMT or PV pressed next solves
			// instead of storing.
			calc.getFlags().setPaymentTiming(1);
			return null;
	}

	@CalcFunction(name= "FIN-END", flags= 1)
	public static Value pmtEnd(RpnCalculator calc) {
		// Timing 0 is the counterpart of the 1 set by FIN-BEG.
		calc.getFlags().setPaymentTiming(0);
		return null;
	}

	@CalcFunction(name= "FIN-DB", flags= -2147483642)
	public static Value regDB(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();
		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-DB");

		default:
			// X is consumed as the solver's argument; FIN-SL and FIN-SOYD follow the same pop,
			// push res[1], return res[0] pattern.
			double val= stack.pop().doubleValue();
			double[] res= finances.depreciationDb(val);
			// push second result on the stack and return the first
			stack.push(new Value(state, res[1]));
			return new Value(state, res[0]);
		}
	}

	@CalcFunction(name= "FIN-FV", flags= 6)
	public static Value regFV(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-FV");
		    
		default:
			// When the previous key was a finance register key, including FV itself so a second FV
			// press solves, the stack is left untouched and FV is computed from the other
			// registers. Otherwise X is popped and stored.
			if (previousInputWasFinanceRegister()) {
				Calculator.getInstance().notifyUserAction();
				double val= finances.solveFv(state.getPaymentTiming());
				finances.setFv(val);
				return new Value(state, val);
			}

			Value fv= stack.pop();
			finances.setFv(fv.doubleValue());
			// The popped Value object itself is returned rather than a new one rebuilt from the
			// double.
			return fv;
		}
	}

	@CalcFunction(name= "FIN-I", flags= 6)
	public static Value regI(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();
		
		switch(state.getNumericMode()) {

		case 0:
		case 2:
		    throw new OperationException("FIN-I");

		default:
			if (previousInputWasFinanceRegister()) {
				Calculator.getInstance().notifyUserAction();
				// The solver's rate is multiplied by 100 before it is stored and returned, e.g.
				// 0.0075 becomes 0.75.
				double val= finances.solveI(state.getPaymentTiming())*100;
				finances.setI(val);
				return new Value(state, val);
			}

			Value i= stack.pop();
			// A typed rate is stored as entered, with no scaling.
			finances.setI(i.doubleValue());
			return i;
		}
	}

	@CalcFunction(name= "FIN-12D", flags= 6)
	public static Value regI12(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-12D");
		default:
			// Unlike FIN-I this never solves: X is always popped and divided by 12 before storing
			// in I, e.g. 9 becomes 0.75.
			double value= stack.pop().doubleValue();
			value/= 12.0;
			finances.setI(value);
			return new Value(state, value);
		}
	}
	
	@CalcFunction(name= "FIN-IRR", flags= -2147483642)
	public static Value regIRR(RpnCalculator calc)
	throws OperationException {
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-IRR");
		default:
			double irr= finances.solveIrr();
			finances.setI(irr);
			return new Value(state, irr);
		}
	}

	@CalcFunction(name= "FIN-N", flags= 6)
	public static Value regN(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-N");
		    
		default:
			if (previousInputWasFinanceRegister()) {
				Calculator.getInstance().notifyUserAction();
				double val= finances.solveN(state.getPaymentTiming());
				//Round up
				val= Math.ceil(val);
				// e.g. a solved 35.2 is stored and returned as 36.0; FIN-NF gives the unrounded
				// value.
				finances.setN(val);
				return new Value(state, val);
			}

			Value n= stack.pop();
			finances.setN(n.doubleValue());
			return n;
		}
	}

	@CalcFunction(name= "FIN-12P", flags= 6)
	public static Value regN12(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-12P");
		default:
			// Always pops X and multiplies it by 12 before storing N, e.g. 30 becomes 360; it
			// never solves.
			double value= stack.pop().doubleValue();
			value*= 12.0;
			finances.setN(value);
			return new Value(state, value);
		}
	}

	@CalcFunction(name= "FIN-NF", flags= -2147483646)
	public static Value regNF(RpnCalculator calc)
	throws OperationException {
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-NF");

		default:
			Calculator.getInstance().notifyUserAction();
			// Solves N as FIN-N does, but returns the raw, unrounded result and stores nothing in
			// the solver.
			return new Value(state, finances.solveN(state.getPaymentTiming()));
		}
	}

	@CalcFunction(name= "FIN-NPV", flags= -2147483642)
	public static Value regNPV(RpnCalculator calc)
	throws OperationException {
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-NPV");
		default:
			// No stack value is read; the result comes from the solver's current state alone.
			return new Value(state, finances.npv());
		}
	}

	@CalcFunction(name= "FIN-PMT", flags= 6)
	public static Value regPMT(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-PMT");
		    
		default:
			// Same solve-or-store rule as FIN-FV, with no rounding or scaling of the solved
			// payment.
			if (previousInputWasFinanceRegister()) {
				Calculator.getInstance().notifyUserAction();
				double val= finances.solvePmt(state.getPaymentTiming());
				finances.setPmt(val);
				return new Value(state, val);
			}
			Value pmt= stack.pop();
			finances.setPmt(pmt.doubleValue());
			return pmt;
		}
	}

	@CalcFunction(name= "FIN-PV", flags= 6)
	public static Value regPV(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-PV");
		    
		default:
			if (previousInputWasFinanceRegister()) {
				Calculator.getInstance().notifyUserAction();
				double val= finances.solvePv(state.getPaymentTiming());
				finances.setPv(val);
				return new Value(state, val);
			}

			Value pv= stack.pop();
			finances.setPv(pv.doubleValue());
			return pv;
		}
	}

	@CalcFunction(name= "FIN-SL", flags= -2147483642)
	public static Value regSL(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
		    throw new OperationException("FIN-SL");
		
		default:
			double val= stack.pop().doubleValue();
			double[] res= finances.depreciationSl(val);
			// push second result on the stack and return the first
			stack.push(new Value(state, res[1]));
			return new Value(state, res[0]);
		}
	}

	@CalcFunction(name= "FIN-SOYD", flags= -2147483642)
	public static Value regSOYD(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("FIN-SOYD");
			
		default:
			double val= stack.pop().doubleValue();
			double[] res= finances.depreciationSoyd(val);
			// push second result on the stack and return the first
			stack.push(new Value(state, res[1]));
			return new Value(state, res[0]);
		}
	}

	@CalcFunction(name= "FIN-CF0", flags= -2147483642)
	public static Value regcf0(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("FIN-CF0");
			
		default:
			double val= stack.pop().doubleValue();
			finances.setInitialCashFlow(val);
			return new Value(state, val);
		}
	}

	@CalcFunction(name= "FIN-CFJ", flags= 6)
	public static Value regcfj(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("FIN-CFJ");
			
		default:
			double val= stack.pop().doubleValue();
			// Each FIN-CFJ passes one more value to addCashFlow, while FIN-CF0 calls
			// setInitialCashFlow; both return X's value.
			finances.addCashFlow(val);
			return new Value(state, val);
		}
	}

	@CalcFunction(name= "FIN-NJ", flags= 6)
	public static Value regnj(RpnCalculator calc)
	throws OperationException {
		RpnStack stack= calc.getStack();
		CalcState state= calc.getFlags();
		FinanceSolver finances= calc.getFinanceSolver();

		switch(state.getNumericMode()) {
		case 0:
		case 2:
			throw new OperationException("FIN-NJ");
			
		default:
			// The int cast truncates and the result is widened back to double, so 3.9 is set and
			// returned as 3.0.
			double val= (int) stack.pop().doubleValue();
			finances.setCashFlowCount(val);
			return new Value(state, val);
		}
	}
}
