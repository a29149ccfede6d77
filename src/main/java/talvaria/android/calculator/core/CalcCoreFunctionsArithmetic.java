/*
 * Implements the calculator's arithmetic, power, logarithm, rounding and trigonometric commands as
 * static functions registered through CalcFunction names, each given the RpnCalculator whose stack
 * and CalcState it works on. Every function reads the numeric mode from the shared CalcState and
 * branches three ways: BigNum arithmetic, double arithmetic through Math and SpecialMath, or
 * Complex arithmetic. Operands are removed from the shared RpnStack by pop, and the result comes
 * back as a new Value; no function here pushes it. In real mode the reciprocal hyperbolic
 * functions reuse SINH, COSH and TANH. MUL_I is the one function that changes the shared mode.
 */
package talvaria.android.calculator.core;

import talvaria.android.AngleConverter;
import talvaria.android.SpecialMath;

// Numeric modes switched on below: 0 = big number, 1 = real, 2 = complex.
public final class CalcCoreFunctionsArithmetic
{
    /**
     * Each function reads its operands with pop and returns a new Value built with the
     * current flags. In real mode (1) only the real part of an operand is used, and results carry
     * a zero imaginary part. In most functions an unsupported mode throws OperationException named
     * after the function before any operand is read.
     */
    @CalcFunction(name = "ABS", flags = 6)
    public static Value abs(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        // ABS has no throwing branch: mode 0 and mode 1 have their own cases, and every other mode
        // value, including ones outside 0 to 2, takes the complex default.
        switch(flags.getNumericMode()) {
        case 0: 
            {
                BigNum a = stack.pop().bigNumValue();
                res = new Value(flags, BigNum.abs(a));
            }
            break;
        case 1:
            {
                // Real mode applies Math.abs to the real part alone, so an operand (-3, 4) gives
                // 3, not the modulus 5.
                double a = stack.pop().complexValue().getReal();
                res = new Value(flags, new Complex(Math.abs(a), 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            // Complex.abs yields the modulus, which is wrapped as a real-valued Complex: (3, 4)
            // gives (5, 0).
            res = new Value(flags, new Complex(Complex.abs(a), 0.0));
            break;
        }
        return res;
    }

    /**
     * Inverse cosine. Big-number mode is rejected. In real mode the angle result is converted to
     * the current angle mode; in complex mode it is not.
     */
    @CalcFunction(name = "ACOS",flags = -2147483642)
    public static Value acos(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ACOS");
        case 1:
            {
                // Math.acos returns radians and gives NaN for inputs outside [-1, 1], so acos(2)
                // in real mode yields NaN rather than an exception.
                double a = Math.acos(stack.pop().complexValue().getReal());
                // convertAngle gets 0 as its first mode and the current angle mode as its second.
                // This is the reverse of the pair that COS, SIN and TAN use before calling Math,
                // so the two sides stay consistent only if both orders are kept.
                double angle = AngleConverter.convertAngle(0, flags.getAngleMode(), a);
                res = new Value(flags, new Complex(angle, 0.0));
            }
            break;
        default: 
            // The complex branch never calls convertAngle, so the angle mode setting has no effect
            // on complex results.
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.acos(a));
            break;
        }
        return res;
    }

    /**
     * Inverse hyperbolic cosine. Its argument and result are not angles, so no branch consults the
     * angle mode.
     */
    @CalcFunction(name = "ACOSH", flags = -2147483642)
    public static Value acosh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ACOSH");
        case 1:
            {
                // SpecialMath.acosh receives the real part only. Its handling of inputs below 1 is
                // left to SpecialMath.
                double a = SpecialMath.acosh(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.acosh(a));
            break;
        }
        return res;
    }

    @CalcFunction(name = "ADD", flags = 6)
    public static Value add(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        // The first pop yields the right-hand operand b. The order matters for every
        // non-commutative operation that copies this pattern.
        Value b = stack.pop();
        Value a = stack.pop();
        Value res = null;
        // Mode 0 is the only case with its own branch, so real mode falls into the complex
        // default. There, both parts of each operand are added, not just the real parts. For
        // example, 2 then 3 on the stack gives 5.
        switch (flags.getNumericMode()) {
        case 0: 
            res = new Value(flags, BigNum.add(a.bigNumValue(), b.bigNumValue()));
            break;
        default:
            res = new Value(flags, Complex.add(a.complexValue(),  b.complexValue()));
            break;
        }
        return res;
    }

    /**
     * Inverse sine, built the same way as ACOS. Big-number mode throws before any operand is
     * popped.
     */
    @CalcFunction(name = "ASIN",flags = -2147483642)
    public static Value asin(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ASIN");
        case 1:
            {
                // Math.asin returns radians in [-pi/2, pi/2] and gives NaN when the real part lies
                // outside [-1, 1].
                double a = Math.asin(stack.pop().complexValue().getReal());
                // This uses the same (0, current angle mode) conversion as ACOS and ATAN, turning
                // the Math result into the calculator's angle unit.
                double angle = AngleConverter.convertAngle(0, flags.getAngleMode(), a);
                res = new Value(flags, new Complex(angle, 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.asin(a));
            break;
        }
        return res;
    }

    /**
     * Inverse hyperbolic sine. It uses no angle conversion in any mode.
     */
    @CalcFunction(name = "ASINH", flags = -2147483642)
    public static Value asinh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ASINH");
        case 1:
            {
                // Only the real part is passed to SpecialMath.asinh. Any imaginary part of the
                // operand is dropped.
                double a = SpecialMath.asinh(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.asinh(a));
            break;
        }
        return res;
    }

    /**
     * Inverse tangent. Real mode converts its result into the current angle mode; complex mode
     * returns Complex.atan unchanged.
     */
    @CalcFunction(name = "ATAN", flags = -2147483642)
    public static Value atan(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ATAN");
        case 1:
            {
                // Math.atan accepts every finite double and returns radians in (-pi/2, pi/2).
                // Unlike ASIN and ACOS, it has no NaN range for finite input.
                double a = Math.atan(stack.pop().complexValue().getReal());
                double angle = AngleConverter.convertAngle(0, flags.getAngleMode(), a);
                res = new Value(flags, new Complex(angle, 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.atan(a));
            break;
        }
        return res;
    }

    /**
     * Inverse hyperbolic tangent. It uses no angle conversion in any mode.
     */
    @CalcFunction(name = "ATANH", flags = -2147483642)
    public static Value atanh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("ATANH");
        case 1:
            {
                // The real part alone goes to SpecialMath.atanh. Values at or beyond plus or minus
                // 1 are handled by SpecialMath, not by this method.
                double a = SpecialMath.atanh(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        default: 
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.atanh(a));
            break;
        }
        return res;
    }

    /**
     * Rounds up toward positive infinity. Only real mode computes; big-number and complex modes
     * both throw.
     */
    @CalcFunction(name = "CEIL", flags = 6)
    public static Value ceil(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        // Modes 0 and 2 throw before any pop, so a rejected CEIL leaves the stack untouched. Mode
        // 1 and any mode value outside 0 to 2 share the computing block.
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("CEIL");
        case 2:
            throw new OperationException("CEIL");
        case 1:
        default:
            {
                // Math.ceil keeps the double type: ceil(2.1) is 3.0 and ceil(-1.5) is -1.0. The
                // operand's imaginary part is dropped.
                double a = Math.ceil(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        }
        return res;
    }

    /**
     * Changes the sign of the top value. It is available in every mode and declares no exception.
     */
    @CalcFunction(name = "CHS", flags = 6)
    public static Value chs(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            {
                BigNum a = stack.pop().bigNumValue();
                res = new Value(flags, BigNum.negate(a));
            }
            break;
        case 1:
            {
                // Only the real part is negated, so (3, 2) in real mode gives (-3, 0). Negating
                // 0.0 gives -0.0 in double arithmetic.
                double a = stack.pop().complexValue().getReal();
                res = new Value(flags, new Complex(-a, 0.0));
            }
            break;
        default:
            {
                Complex a = stack.pop().complexValue();
                // Both parts are negated by hand instead of through a Complex helper: (3, -2)
                // gives (-3, 2).
                res = new Value(flags, new Complex(-a.getReal(), -a.getImaginary()));
            }
            break;
        }
        return res;
    }
    
    @CalcFunction(name = "CONST-E", flags = 2)
    public static Value constE(RpnCalculator calculator) throws OperationException
    {
        // Reads no operand from the stack; the constant is produced from the flags alone.
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            // The exception text is "E", not the registered name "CONST-E". The same pattern holds
            // for LN10 and PI below.
            throw new OperationException("E");
        case 1:
        default:
            // Mode 1 and every mode other than 0 return Math.E as a Complex with a zero imaginary
            // part.
            res = new Value(flags, new Complex(Math.E, 0.0));
            break;
        }
        return res;
    }

    @CalcFunction(name = "CONST-LN10", flags = 2)
    public static Value constLn10(RpnCalculator calculator) throws OperationException
    {
        CalcState flags = calculator.getFlags();
        Value res;
        switch (flags.getNumericMode()) {
        case 0:
            throw new OperationException("LN10");
        case 1:
        default:
            // The constant is taken ready-made from Complex.LN10, whereas E and PI are wrapped
            // from Math constants here.
            res = new Value(flags, Complex.LN10);
            break;
        }
        return res;
    }

    @CalcFunction(name = "CONST-PI", flags = 2)
    public static Value constPI(RpnCalculator calculator) throws OperationException
    {
        CalcState flags = calculator.getFlags();
        Value res;
        switch (flags.getNumericMode()) {
        case 0:
            throw new OperationException("PI");
        case 1:
        default:
            // Math.PI is wrapped with a zero imaginary part for real, complex and any other
            // non-zero mode.
            res = new Value(flags, new Complex(Math.PI, 0.0));
            break;
        }
        return res;
    }

    /**
     * Cosine. The operand is treated as an angle in the current angle mode only on the real path.
     */
    @CalcFunction(name = "COS", flags = -2147483642)
    public static Value cos(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COS");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // The current angle mode is passed first and 0 second before Math.cos, which takes
                // radians. The inverse functions pass the reverse pair when converting Math
                // results back.
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                res = new Value(flags, new Complex(Math.cos(angle), 0.0));
            }
            break;
        default:
            // Complex.cos receives the operand without angle conversion, so complex input is not
            // scaled by the angle mode.
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.cos(a));
            break;
        }
        return res;
    }

    /**
     * Cosecant, computed as the reciprocal of sine on the real path.
     */
    @CalcFunction(name = "COSEC", flags = -2147483642)
    public static Value cosec(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COSEC");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                // The int 1 is promoted to double, so a sine of exactly 0 gives Infinity, not an
                // exception. At a converted angle of Math.PI the double sine is about 1.22e-16, so
                // the result is about 8.2e15, not Infinity.
                res = new Value(flags, new Complex(1/Math.sin(angle), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex mode hands the whole operand to Complex.csc, without angle conversion.
            res = new Value(flags, Complex.csc(a));
            break;
        }
        return res;
    }

    @CalcFunction(name = "COSECH", flags = -2147483642)
    public static Value cosech(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COSECH");
        case 1:
            {
                // sinh takes the operand off the stack itself, so this branch must not call
                // pop too, or a second entry would be consumed. sinh(0) is 0, and 1.0/0 gives
                // Infinity in double arithmetic rather than an exception.
                Value v = sinh(calculator);
                // The Value returned by sinh is read only for its real part and then discarded.
                // Only the Value built here reaches the caller.
                res = new Value(flags, new Complex(1.0/v.complexValue().getReal(), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The complex path pops directly and uses Complex.csch, because the sinh delegation
            // exists only in the real branch.
            res = new Value(flags, Complex.csch(a));
            break;
        }
        return res;
    }

    /**
     * Hyperbolic cosine. SECH calls this method in real mode, so the pop here is the only pop that
     * SECH performs on that path.
     */
    @CalcFunction(name = "COSH", flags = -2147483642)
    public static Value cosh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COSH");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.cosh is at least 1 for every finite real input, and it overflows to
                // Infinity once the magnitude exceeds about 710.
                res = new Value(flags, new Complex(Math.cosh(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.cosh(a));
            break;
        }
        return res;
    }

    /**
     * Cotangent, computed as the reciprocal of tangent on the real path.
     */
    @CalcFunction(name = "COTAN", flags = -2147483642)
    public static Value cotan(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COTAN");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                // tan of a converted angle of 0 is 0, so the reciprocal is Infinity. Elsewhere, a
                // tangent near zero gives a large finite value.
                res = new Value(flags, new Complex(1/Math.tan(angle), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex.cot receives the operand as is; the angle mode is not applied.
            res = new Value(flags, Complex.cot(a));
            break;
        }
        return res;
    }

    @CalcFunction(name = "COTANH", flags = -2147483642)
    public static Value cotanh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("COTANH");
        case 1:
            {
                // tanh pops the operand itself, so there is no pop here. An input of 0 gives
                // tanh 0, and the reciprocal is Infinity, not an exception.
                Value v = tanh(calculator);
                // For large inputs tanh approaches plus or minus 1, so the reciprocal approaches
                // plus or minus 1 as well.
                res = new Value(flags, new Complex(1.0/v.complexValue().getReal(), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The complex path pops its own operand and calls Complex.coth, because only the real
            // path delegates to tanh.
            res = new Value(flags, Complex.coth(a));
            break;
        }
        return res;
    }

    /**
     * Cube of the top value, available in every mode.
     */
    @CalcFunction(name = "CUBE", flags = 6)
    public static Value cube(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            {
                BigNum a = stack.pop().bigNumValue();
                // Computed as a times (a times a) with exact BigNum products, so 3 gives 27.
                res = new Value(flags, BigNum.multiply(a, BigNum.multiply(a, a)));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Real mode shares this complex branch, so both parts take part. For example, i gives
            // i times -1, which is (0, -1).
            res = new Value(flags, Complex.multiply(a,  Complex.multiply(a, a)));
            break;
        }
        return res;
    }
    
    /**
     * Cube root. It is rejected in big-number mode.
     */
    @CalcFunction(name = "CURT", flags = 6)
    public static Value cubicroot(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("CURT");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // 1.0/3.0 is not exactly one third in double, so 27 yields a value near 3 that may
                // differ in the last bits. Negative input depends on how SpecialMath.power treats
                // a fractional exponent.
                res = new Value(flags, new Complex(SpecialMath.power(a, 1.0/3.0), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The exponent is built as a Complex with a zero imaginary part, so Complex.pow gives
            // whatever root that library function selects.
            Complex third = new Complex(1.0/3.0, 0.0);
            res = new Value(flags, Complex.pow(a,  third));
            break;
        }
        return res;
    }
    
    /**
     * Division with the top entry as divisor: 6 then 3 on the stack gives 2.
     */
    @CalcFunction(name = "DIV", flags = 6)
    public static Value divide(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value b = stack.pop();
        Value a = stack.pop();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            // Both operands are converted to BigNum before dividing. Zero-divisor behaviour is
            // decided by BigNum.divide.
            res = new Value(flags, BigNum.divide(a.bigNumValue(), b.bigNumValue()));
            break;
        default:
            // Real mode shares this complex branch, so both parts of each operand take part in the
            // division.
            res = new Value(flags, Complex.divide(a.complexValue(), b.complexValue()));
            break;
        }
        return res;
    }

    /**
     * Natural exponential. It is rejected in big-number mode.
     */
    @CalcFunction(name = "EXP", flags = -2147483642)
    public static Value exp(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("EXP");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.exp(1) is e. Any input above roughly 709.78 overflows to Infinity, and
                // large negative inputs underflow to 0.
                res = new Value(flags, new Complex(Math.exp(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.exp(a));
            break;
        }
        return res;
    }

    /**
     * Factorial. Big-number mode uses an exact product, real mode uses the gamma function, and
     * complex mode throws.
     */
    @CalcFunction(name = "FACT",  flags = 6)
    public static Value fact(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        // The complex case comes first and throws before any pop, so the operand stays on the
        // stack.
        case 2:
            throw new OperationException("FACT");
        case 0: 
            {
                // The BigNum goes through double and is cast to long, which truncates toward zero:
                // 5.9 becomes 5 and gives 120. Very large values lose precision in the double
                // step.
                long n = (long) stack.pop().bigNumValue().toDouble();
                // n! as the exact product 2 * 3 * ... * n; a negative n fails as in real mode.
                if (n < 0)
                    throw new OperationException("FACT");
                BigNum f = new BigNum(1);
                // The loop starts at 2, so 0! and 1! stay at the initial 1. The product takes n -
                // 1 multiplications, so work grows with n.
                for (long k = 2; k <= n; k++)
                    f = BigNum.multiply(f, new BigNum(k));
                res = new Value(flags, f);
            }
            break;
        default:
            // gamma(x + 1) extends the factorial to non-integers: 4 gives gamma(5) = 24, and 0.5
            // gives gamma(1.5), about 0.886.
            double a = SpecialMath.gamma(stack.pop().complexValue().getReal() + 1.0);
            res = new Value(flags, new Complex(a, 0.0));
            break;
        }
        return res;
    }

    /**
     * Rounds down toward negative infinity, on the real path only.
     */
    @CalcFunction(name = "FLOOR", flags = 6)
    public static Value floor(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            // Modes 0 and 2 throw before popping; mode 1 and any mode value outside 0 to 2
            // compute.
            throw new OperationException("FLOOR");
        case 2:
            throw new OperationException("FLOOR");
        case 1:
        default:
            {
                // Math.floor(-1.5) is -2.0 and floor(2.9) is 2.0; the imaginary part is dropped.
                double a = Math.floor(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        }
        return res;
    }

    /**
     * Fractional part measured from the floor, on the real path only.
     */
    @CalcFunction(name = "FRACT", flags = 6)
    public static Value fract(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("FRACT");
        case 2:
            throw new OperationException("FRACT");
        case 1:
        default:
            {
                double a = stack.pop().complexValue().getReal();
                // Because a - floor(a) is used, finite input gives a result in [0, 1) even for
                // negatives: 2.75 gives 0.75, and -2.25 gives -2.25 - (-3) = 0.75.
                res = new Value(flags, new Complex(a - Math.floor(a), 0.0));
            }
            break;
        }
        return res;
    }
    
    /**
     * Reciprocal. Unlike DIV, it has no big-number branch and throws in mode 0.
     */
    @CalcFunction(name = "INV", flags = 6)
    public static Value inverse(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            throw new OperationException("INV");
        case 1:
            // This pops and inverts the real part in one expression: 4 gives 0.25, and 0 gives
            // Infinity, not an exception.
            res = new Value(flags, new Complex(1.0/stack.pop().complexValue().getReal(), 0.0));
            break;
        default:
            // Complex.reciprocal is applied to the full complex operand in mode 2 and any mode
            // other than 0 and 1.
            res = new Value(flags, Complex.reciprocal(stack.pop().complexValue()));
            break;
        }
        return res;
    }

    /**
     * Natural logarithm, registered as LN although the method is named log.
     */
    @CalcFunction(name = "LN", flags = -2147483642)
    public static Value log(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("LN");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.log(0) is -Infinity and Math.log of a negative number is NaN, so real mode
                // never throws on those inputs.
                res = new Value(flags, new Complex(Math.log(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The complex path passes negatives and zero to Complex.log, which decides their
            // result.
            res = new Value(flags, Complex.log(a));
            break;
        }
        return res;
    }

    /**
     * Base-10 logarithm. It is rejected in big-number mode.
     */
    @CalcFunction(name = "LOG10", flags = -2147483642)
    public static Value log10(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("LOG10");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.log10(1000) is 3.0. Zero and negative inputs give -Infinity and NaN, as
                // with LN.
                res = new Value(flags, new Complex(Math.log10(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.log10(a));
            break;
        }
        return res;
    }
    
    /**
     * Base-2 logarithm, computed as ln x / ln 2 in both supported modes.
     */
    @CalcFunction(name = "LOG2", flags = -2147483642)
    public static Value log2(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        // ln 2 is computed on every call, before the mode check, so it is also computed when mode
        // 0 throws.
        double ln2 = Math.log(2.0);
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            throw new OperationException("LOG2");
        case 1:
            {
                // Unlike its siblings, this branch reads the operand through doubleValue and
                // builds the result with the double Value constructor. 8 gives about 3, subject to
                // rounding in the division.
                double a = Math.log(stack.pop().doubleValue())/ln2;
                res = new Value(flags, a);
            }
            break;
        default:
            // The complex logarithm is divided by the real number ln 2 through Complex.divideReal.
            Complex a = Complex.divideReal(Complex.log(stack.pop().complexValue()), ln2);
            res = new Value(flags,  a);
            break;
        }
        return res;
    }

    @CalcFunction(name = "LOGX", flags = -2147483642)
    public static Value logx(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("LOGX");
        case 1:
            {
                // The base is read first and the argument second; the result is ln arg / ln base,
                // so base = 2, arg = 8 gives 3. A base of 1 makes the denominator 0 and yields
                // Infinity or NaN rather than an exception.
                double base = stack.pop().complexValue().getReal();
                double arg = stack.pop().complexValue().getReal();
                res = new Value(flags, new Complex(Math.log(arg) / Math.log(base), 0.0));
            }
            break;
        default:
            // The complex path keeps the real path's order: the base is popped first and the
            // argument second.
            Complex base = stack.pop().complexValue();
            Complex arg = stack.pop().complexValue();
            // The result is log(arg) divided by log(base). A base whose complex log is zero leaves
            // the outcome to Complex.divide.
            res = new Value(flags, Complex.divide(Complex.log(arg), Complex.log(base)));
            break;
        }
        return res;
    }
    
    /**
     * Multiplication of the two top entries, available in every mode.
     */
    @CalcFunction(name = "MUL", flags = 6)
    public static Value multiply(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value b = stack.pop();
        Value a = stack.pop();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            // This is an exact BigNum product of the lower entry a and the top entry b.
            res = new Value(flags, BigNum.multiply(a.bigNumValue(), b.bigNumValue()));
            break;
        default:
            // Real mode shares this complex branch: 2 and 3 give 6, and i times i gives (-1, 0).
            res = new Value(flags, Complex.multiply(a.complexValue(),  b.complexValue()));
            break;
        }
        return res;
    }

    /**
     * Multiplies a single operand by 1000, despite the two-operand naming of its variable.
     */
    @CalcFunction(name = "MUL_1000", flags = 6)
    public static Value multiply1000(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value b = stack.pop();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            // BigNum.multiplyBy1000 is a dedicated helper, so the factor never becomes a BigNum
            // operand.
            res = new Value(flags, BigNum.multiplyBy1000(b.bigNumValue()));
            break;
        default:
            // Complex.scale applies the factor 1000.0 to the popped value: 2.5 gives 2500.
            res = new Value(flags, Complex.scale(1000.0, b.complexValue()));
            break;
        }
        return res;
    }

    @CalcFunction(name = "MUL_I", flags = -2147483642)
    public static Value multiplyI(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("MUL_I");
        default:
            // The numeric mode is set to 2 on the shared CalcState before popping. The switch
            // persists after this call, so every later function runs in complex mode until
            // something changes it back.
            flags.setNumericMode(2);
            Complex a = stack.pop().complexValue();
            // The result is built with the just-updated flags. 3 gives (0, 3), and (1, 2) gives
            // (-2, 1).
            return new Value(flags, Complex.multiply(a, Complex.I));
        }
    }

    @CalcFunction(name = "POW", flags = -2147483642)
    public static Value pow(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("POW");
        case 1:
            {
                // The exponent is read first and the base second: base = 2, exponent = 3 gives 8.
                double exponent = stack.pop().complexValue().getReal();
                double base = stack.pop().complexValue().getReal();
                res = new Value(flags, new Complex(SpecialMath.power(base, exponent), 0.0));
            }
            break;
        default:
            // The complex path pops the exponent first and the base second, matching the real
            // path.
            Complex exponent = stack.pop().complexValue();
            Complex base = stack.pop().complexValue();
            res = new Value(flags, Complex.pow(base,  exponent));
            break;
        }
        return res;
    }

    /**
     * Ten raised to the top value. It is rejected in big-number mode.
     */
    @CalcFunction(name = "POW10", flags = -2147483642)
    public static Value pow10(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("POW10");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.pow(10, 3) is 1000 and Math.pow(10, -2) is 0.01. Exponents above about 308
                // overflow to Infinity.
                res = new Value(flags, new Complex(Math.pow(10.0, a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The base 10 is wrapped as a Complex so that Complex.pow can take a complex exponent.
            Complex ten = new Complex(10.0, 0.0);
            res = new Value(flags, Complex.pow(ten, a));
            break;
        }
        return res;
    }

    /**
     * Two raised to the top value. It is rejected in big-number mode.
     */
    @CalcFunction(name = "POW2", flags = -2147483642)
    public static Value pow2(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            throw new OperationException("POW2");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.pow(2, 10) gives 1024, and negative exponents give fractions: -1 gives 0.5.
                res = new Value(flags, new Complex(Math.pow(2.0, a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            Complex two = new Complex(2.0, 0.0);
            res = new Value(flags, Complex.pow(two, a));
            break;
        }
        return res;
    }

    @CalcFunction(name = "POWI", flags = -2147483642)
    public static Value nthRoot(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("POWI");
        case 1:
            {
                // The root degree is read first and the radicand second, so degree = 3, radicand =
                // 27 gives about 3. With degree 0, 1.0/degree is Infinity, not an exception.
                double degree = stack.pop().complexValue().getReal();
                double radicand = stack.pop().complexValue().getReal();
                res = new Value(flags, new Complex(SpecialMath.power(radicand, 1.0/degree), 0.0));
            }
            break;
        default:
            // The complex path keeps the degree-first order and raises the radicand to the complex
            // reciprocal of the degree.
            Complex degree = stack.pop().complexValue();
            Complex radicand = stack.pop().complexValue();
            res = new Value(flags, Complex.pow(radicand, Complex.reciprocal(degree)));
            break;
        }
        return res;
    }

    /**
     * Quotient of the two top entries. The top entry is the divisor in both branches.
     */
    @CalcFunction(name = "QUOT", flags = 6)
    public static Value quotient(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) 
        {
        case 0:
        {
            BigNum divisor = stack.pop().bigNumValue();
            BigNum dividend = stack.pop().bigNumValue();
            // Mode 0 uses the same BigNum.divide call as DIV, so its rounding follows
            // BigNum.divide.
            res = new Value(flags, BigNum.divide(dividend, divisor));
        }
        break;
        // No case 1 exists, so real mode and every mode value other than 0 reach this integer
        // branch along with mode 2.
        case 2:
        default:
        {
            // The cast truncates toward zero and clamps out-of-range doubles to the int limits;
            // NaN becomes 0. A divisor of 0.9 therefore becomes 0.
            int divisor = (int)stack.pop().complexValue().getReal();
            int dividend = (int)stack.pop().complexValue().getReal();
            // Java int division truncates: 7 / 2 is 3 and -7 / 2 is -3. A divisor that is 0 after
            // the cast throws ArithmeticException. The int result is stored as a double real part.
            res = new Value(flags, new Complex(dividend/divisor, 0.0));
        }    
        break;
        }        
        
        return res;
    }

    /**
     * Remainder of the two top entries. The top entry is the divisor, and the lower entry is the
     * dividend.
     */
    @CalcFunction(name = "REM", flags = 6)
    public static Value remainder(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) 
        {
        case 0:
        {
            BigNum divisor = stack.pop().bigNumValue();
            BigNum dividend = stack.pop().bigNumValue();
            // Mode 0 delegates to BigNum.remainder with the dividend as first argument.
            res = new Value(flags, BigNum.remainder(dividend, divisor));
        }
        break;
        // As in QUOT, real mode has no own case and shares this integer branch with mode 2.
        case 2:
        default:
        {
            int divisor = (int)stack.pop().complexValue().getReal();
            int dividend = (int)stack.pop().complexValue().getReal();
            // Java's % takes the sign of the dividend: -7 % 2 is -1 and 7 % -2 is 1. A divisor of
            // 0 after the cast throws ArithmeticException.
            res = new Value(flags, new Complex(dividend % divisor, 0.0));
        }    
        break;
        }        
        
        return res;
    }
    
    /**
     * Rounds to the nearest integer, on the real path only.
     */
    @CalcFunction(name = "INTG", flags = 6)
    public static Value rint(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("INTG");
        case 2:
            throw new OperationException("INTG");
        case 1:
        default:
            {
                // Math.rint rounds halves to the even neighbour: 2.5 gives 2.0 and 3.5 gives 4.0,
                // unlike Math.round.
                double a = Math.rint(stack.pop().complexValue().getReal());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        }
        return res;
    }
    
    /**
     * Rounds to the calculator's digit setting, on the real path only.
     */
    @CalcFunction(name = "RND", flags = 6)
    public static Value rnd(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("RND");
        case 2:
            throw new OperationException("RND");
        case 1:
        default:
            {
                double a = stack.pop().complexValue().getReal();
                // The digit count comes from the shared flags at call time, so changing that
                // setting changes what RND produces for the same input.
                a = SpecialMath.roundSignificant(a, flags.getDigits());
                res = new Value(flags, new Complex(a, 0.0));
            }
            break;
        }
        return res;
    }

    /**
     * Secant, computed as the reciprocal of cosine on the real path.
     */
    @CalcFunction(name = "SEC", flags = -2147483642)
    public static Value sec(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("SEC");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                // At a converted angle of Math.PI / 2 the double cosine is about 6.1e-17, so the
                // result is about 1.6e16 rather than Infinity.
                res = new Value(flags, new Complex(1/Math.cos(angle), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex mode uses Complex.sec on the unconverted operand.
            res = new Value(flags, Complex.sec(a));
            break;
        }
        return res;
    }

    @CalcFunction(name = "SECH", flags = -2147483642)
    public static Value sech(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("SECH");
        case 1:
            {
                // cosh pops the operand itself; adding a pop here would consume two stack
                // entries. For finite real input cosh is at least 1, so the result lies in (0, 1].
                Value v = cosh(calculator);
                // The Value from cosh is read for its real part and then dropped; only this new
                // Value is returned.
                res = new Value(flags, new Complex(1.0/v.complexValue().getReal(), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // The complex path pops directly and calls Complex.sech, because the cosh delegation
            // exists only in the real branch.
            res = new Value(flags, Complex.sech(a));
            break;
        }
        return res;
    }

    /**
     * Sine. On the real path the operand is an angle in the current angle mode.
     */
    @CalcFunction(name = "SIN", flags = -2147483642)
    public static Value sin(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("SIN");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // The conversion uses the same (current angle mode, 0) pair as COS and TAN before
                // Math.sin.
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                res = new Value(flags, new Complex(Math.sin(angle), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex.sin gets the operand without angle conversion.
            res = new Value(flags, Complex.sin(a));
            break;
        }
        return res;
    }

    /**
     * Hyperbolic sine. COSECH calls this method in real mode, so its pop also serves as COSECH's
     * only pop there.
     */
    @CalcFunction(name = "SINH", flags = -2147483642)
    public static Value sinh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("SINH");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.sinh(0) is 0, which is what makes COSECH of 0 come out as Infinity.
                // Magnitudes above about 710 overflow to plus or minus Infinity.
                res = new Value(flags, new Complex(Math.sinh(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.sinh(a));
            break;
        }
        return res;
    }

    /**
     * Square of the top value, available in every mode.
     */
    @CalcFunction(name = "SQR", flags = 6)
    public static Value sqr(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            {
                BigNum a = stack.pop().bigNumValue();
                // This is an exact BigNum product of the operand with itself.
                res = new Value(flags, BigNum.multiply(a, a));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Real mode shares this complex branch: 3 gives 9 and (1, 1) gives (0, 2).
            res = new Value(flags, Complex.multiply(a, a));
            break;
        }
        return res;
    }
    
    /**
     * Square root with a separate branch for each of the three modes. It declares no exception.
     */
    @CalcFunction(name = "SQRT", flags = 6)
    public static Value sqrt(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0:
            {
                BigNum a = stack.pop().bigNumValue();
                // The big-number root is delegated to BigNum.sqrt.
                res = new Value(flags, BigNum.sqrt(a));
            }
            break;
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.sqrt of a negative real part is NaN, so -4 in real mode gives NaN; complex
                // mode is needed for an imaginary root.
                res = new Value(flags, new Complex(Math.sqrt(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex.sqrt handles negative and complex inputs, and also any mode value outside 0
            // to 2.
            res = new Value(flags, Complex.sqrt(a));
            break;
        }
        return res;
    }

    /**
     * Subtraction computing lower entry minus top entry: 10 then 4 gives 6. Swapping the two pops
     * would give -6.
     */
    @CalcFunction(name = "SUB", flags = 6)
    public static Value subtract(RpnCalculator calculator)
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value b = stack.pop();
        Value a = stack.pop();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            // BigNum.subtract receives a then b, keeping the lower-minus-top order.
            res = new Value(flags, BigNum.subtract(a.bigNumValue(), b.bigNumValue()));
            break;
        default:
            // Real mode shares this complex branch, so imaginary parts are subtracted as well.
            res = new Value(flags, Complex.subtract(a.complexValue(), b.complexValue()));
            break;
        }
        return res;
    }

    /**
     * Tangent. On the real path the operand is an angle in the current angle mode.
     */
    @CalcFunction(name = "TAN", flags = -2147483642)
    public static Value tan(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("TAN");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                double angle = AngleConverter.convertAngle(flags.getAngleMode(), 0, a);
                // Math.tan at a converted angle of Math.PI / 2 is a very large finite number, not
                // Infinity, because that double is not exactly pi/2.
                res = new Value(flags, new Complex(Math.tan(angle), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            // Complex.tan receives the operand without angle conversion.
            res = new Value(flags, Complex.tan(a));
            break;
        }
        return res;
    }

    /**
     * Hyperbolic tangent. COTANH calls this method in real mode and relies on it to do the pop.
     */
    @CalcFunction(name = "TANH", flags = -2147483642)
    public static Value tanh(RpnCalculator calculator) throws OperationException
    {
        RpnStack stack = calculator.getStack();
        CalcState flags = calculator.getFlags();
        Value res = null;
        switch (flags.getNumericMode()) {
        case 0: 
            throw new OperationException("TANH");
        case 1:
            {
                double a = stack.pop().complexValue().getReal();
                // Math.tanh(0) is 0, and large magnitudes give exactly plus or minus 1.0, so the
                // result stays within [-1, 1].
                res = new Value(flags, new Complex(Math.tanh(a), 0.0));
            }
            break;
        default:
            Complex a = stack.pop().complexValue();
            res = new Value(flags, Complex.tanh(a));
            break;
        }
        return res;
    }
}
