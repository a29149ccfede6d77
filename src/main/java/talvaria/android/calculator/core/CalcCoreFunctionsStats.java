/*
 * Implements statistics, combinatorics and percentage commands on the shared RPN stack and the
 * calculator's Statistics accumulator. Each takes X and Y from the stack, rejects numeric mode 0
 * with OperationException (Cy,x, Py,x and Ty,x also reject mode 2), and either returns one result
 * or pushes one and returns a second. The percentage commands that only peek Y leave it on the
 * stack, while PERCENTADD and PERCENTSUB pop both operands. Mode 1 computes percentages from real
 * parts only; other modes use complex arithmetic.
 */
package talvaria.android.calculator.core;

import talvaria.android.SpecialMath;

public final class CalcCoreFunctionsStats {

    @CalcFunction(name= "STAT-ADD", flags= -2147483642)
    public static Value add(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();
        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-ADD");
        default:
            // X is popped first, then Y, and both go to addPoint in that order; STAT-DEL hands
            // removePoint the same order, so a point is removed by entering the same Y and X it
            // was added with.
            Value x= stack.pop();
            Value y= stack.pop();
            return stats.addPoint(x, y);
        }
    }

    @CalcFunction(name= "STAT-CLEAR", flags= 2)
    public static Value clear(RpnCalculator calc) {
        // Works in any numeric mode, since no mode is checked.
        calc.getStatistics().reset();
        return new Value(calc.getFlags());
    }

    @CalcFunction(name= "Cy,x", flags= 6)
    public static Value cyx(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
        case 2:
            throw new OperationException("Cy,x");
        default:
            // X is r and Y is n, each cut to int from its real part; e.g. Y=5.9, X=2.3 calls
            // binomial(5, 2). Imaginary parts are ignored.
            int r= (int) stack.pop().complexValue().getReal();
            int n= (int) stack.pop().complexValue().getReal();
            return new Value(state, new Complex(SpecialMath.binomial(n, r), 0));
        }
    }

    @CalcFunction(name= "STAT-DEL", flags= 6)
    public static Value del(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();
        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-DEL");
        default:
            Value x= stack.pop();
            Value y= stack.pop();
            return stats.removePoint(x, y);
        }
    }

    @CalcFunction(name= "STAT-LR", flags= -2147483646)
    public static Value lr(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-LR");
        default:
            // The slope is pushed and the intercept is the returned result; nothing is taken from
            // the stack.
            stack.push(stats.getSlope());
            return stats.getIntercept();
        }
    }

    @CalcFunction(name= "STAT-MEAN", flags= -2147483646)
    public static Value mean(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();
        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-MEAN");
        default:
            // The Y statistic is pushed and the X statistic returned; STAT-STDDEV uses the same
            // order.
            Complex meanX= stats.getMeanX();
            Complex meanY= stats.getMeanY();
            stack.push(new Value(state, meanY));
            return new Value(state, meanX);
        }
    }

    @CalcFunction(name= "STAT-MEAN-W", flags= -2147483646)
    public static Value meanw(RpnCalculator calc)
            throws OperationException {
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();
        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-MEAN-W");
        default:
            // Takes nothing from the stack.
            return new Value(state, stats.getWeightedMean());
        }
    }

    @CalcFunction(name= "PERCENT", flags= 6)
    public static Value percent(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("PERCENT");
        case 1:
            // X=15 on Y=200 gives 15*200/100 = 30; Y is only peeked, so it stays on the stack.
            double xd= stack.pop().complexValue().getReal();
            double yd= stack.peek().complexValue().getReal();
            return new Value(state , new Complex((xd*yd)/100, 0.0));

        default:
            Complex x= stack.pop().complexValue();
            Complex y= stack.peek().complexValue();
            Complex old=new Complex(100.0,0.0);
            // The complex form of the same x*y/100.
            Complex c=Complex.divide(Complex.multiply(x,y),old);
            return new Value(state,c);
        }

    }

    @CalcFunction(name= "PERCENTADD", flags= 6)
    public static Value percentAdd(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("PERCENTADD");
        case 1:
            // Both operands are popped: Y=200, X=15 gives (15*200 + 100*200)/100 = 230.
            double xd= stack.pop().complexValue().getReal();
            double yd= stack.pop().complexValue().getReal();
            return new Value(state , new Complex((xd*yd+100*yd)/100, 0.0));

        default:
            Complex x= stack.pop().complexValue();
            Complex y= stack.pop().complexValue();
            Complex hun=new Complex(100.0,0.0);
            // The complex form of (y*100 + x*y)/100.
            Complex c=Complex.divide(Complex.add(Complex.multiply(y,hun),Complex.multiply(x,y)),hun);
            return new Value(state,c);
        }

    }

    @CalcFunction(name= "PERCENTDIFF", flags= 6)
    public static Value percentDiff(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("PERCENTDIFF");
        case 1:
            double xd= stack.pop().complexValue().getReal();
            // X=250 on Y=200 gives (250-200)*100/200 = 25; with Y=0 the double division yields
            // Infinity, or NaN when X is also 0.
            double yd= stack.peek().complexValue().getReal();
            return new Value(state ,new Complex((xd-yd)*100/yd, 0.0));

        default:
            Complex x= stack.pop().complexValue();
            Complex y= stack.peek().complexValue();
            Complex hun=new Complex(100.0,0.0);
            Complex c=Complex.divide(Complex.multiply(Complex.subtract(x,y),hun),y);
            return new Value(state,c);
        }

    }

    @CalcFunction(name= "PERCENTTOTAL", flags= 6)
    public static Value percentOfTotal(RpnCalculator calc)
            throws OperationException{
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("PERCENTTOTAL");
        case 1:
            double xd= stack.pop().complexValue().getReal();
            double yd= stack.peek().complexValue().getReal();
            // X=50 on Y=200 gives 50*100/200 = 25; Y is only peeked.
            return new Value(state ,new Complex((xd*100)/yd, 0.0));

        default:
            Complex x= stack.pop().complexValue();
            Complex y= stack.peek().complexValue();
            Complex c=Complex.divide(Complex.multiply(x,new Complex(100,0)),y);
            return new Value(state,c);
        }
    }

    @CalcFunction(name= "PERCENTSUB", flags= 6)
    public static Value percentSub(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("PERCENTSUB");
        case 1:
            double xd= stack.pop().complexValue().getReal();
            // Both operands are popped: Y=200, X=15 gives (100*200 - 15*200)/100 = 170.
            double yd= stack.pop().complexValue().getReal();
            return new Value(state , new Complex((100*yd-xd*yd)/100, 0.0));

        default:
            Complex x= stack.pop().complexValue();
            Complex y= stack.pop().complexValue();
            Complex old=new Complex(100.0,0.0);
            Complex c=Complex.divide(Complex.subtract(Complex.multiply(y,old),Complex.multiply(x,y)),old);
            return new Value(state,c);

        }
    }

    @CalcFunction(name= "Py,x", flags= 6)
    public static Value pyx(RpnCalculator calc)
            throws OperationException{
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
        case 2:
            throw new OperationException("Py,x");
        default:
            // Same operand order as Cy,x: r from X, n from Y, each truncated to int from its real
            // part.
            int r= (int) stack.pop().complexValue().getReal();
            int n= (int) stack.pop().complexValue().getReal();
            return new Value(state, new Complex(SpecialMath.permutations(n, r), 0));
        }
    }

    @CalcFunction(name= "STAT-STDDEV", flags= -2147483646)
    public static Value stddev(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-STDDEV");
        default:
            Complex stdDevX= stats.getStdDevX();
            Complex stdDevY= stats.getStdDevY();
            stack.push(new Value(state, stdDevY));
            return new Value(state, stdDevX);
        }
    }

    @CalcFunction(name= "Ty,x", flags= 6)
    public static Value tyx(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();

        switch(state.getNumericMode()) {
        case 0:
        case 2:
            throw new OperationException("Ty,x");
        default:
            // Same operand order again, passed to multichoose.
            int r= (int) stack.pop().complexValue().getReal();
            int n= (int) stack.pop().complexValue().getReal();
            return new Value(state, new Complex(SpecialMath.multichoose(n, r), 0));
        }
    }

    @CalcFunction(name= "STAT-XESTIM", flags= -2147483642)
    public static Value xEstimate(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();
        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-XESTIM");
        default:
            Complex y= stack.pop().complexValue();
            // X is consumed; estimateX's second result is pushed and its first returned. STAT-YESTIM
            // does the same with estimateY.
            Complex[] estimate= stats.estimateX(y);
            stack.push(new Value(state, estimate[1]));
            return new Value(state, estimate[0]);
        }
    }

    @CalcFunction(name= "STAT-YESTIM", flags= -2147483642)
    public static Value yEstimate(RpnCalculator calc)
            throws OperationException {
        RpnStack stack= calc.getStack();
        CalcState state= calc.getFlags();
        Statistics stats= calc.getStatistics();

        switch(state.getNumericMode()) {
        case 0:
            throw new OperationException("STAT-YESTIM");
        default:
            Complex x= stack.pop().complexValue();
            Complex[] estimate= stats.estimateY(x);
            stack.push(new Value(state, estimate[1]));
            return new Value(state, estimate[0]);
        }
    }
}
