package talvaria.android;

/**
 * Extra, mainly non-elementary, math functions.
 * 
 */
public final class SpecialMath
{
	/**
	 * Hyperbolic arcosine of a real number.
	 * 
	 * @param x
	 *            real number.
	 * @return hyperbolic arc cosine of x.
	 */
	public static double acosh(final double x)
	{
		// Defined for x >= 1; below that the square root gives NaN.
		return Math.log(Math.sqrt(x * x - 1.) + x);
	}

	/**
	 * Inverse hyperbolic sine of a real number.
	 * 
	 * @param x
	 *            real number.
	 * @return inverse hyperbolic sine of x.
	 */
	public static double asinh(double x)
	{
		// asinh is odd, so only the magnitude is computed and the sign restored at the end.
		boolean odd = false;
		if (x < 0.)
		{
			x = -x;
			odd = true;
		}
		if (x > 0.167)
			x = Math.log(Math.sqrt(x * x + 1.) + x);
		else
		{
			final double xsq = x * x;
			// Small arguments use the series x(1 - x²/6 + 3x⁴/40 - ...), where the logarithm near
			// 1 loses precision; the smaller x, the fewer terms are kept.
			if (x > 0.097)
				x *= 1. - xsq * (1. / 3. - (1. / 5. - (1. / 7. - (1. / 9.
						- (1. / 11. - (1. / 13. - (1. / 15. - 1. / 17. * xsq * 15. / 16.)
								* xsq * 13. / 14.)
								* xsq * 11. / 12.)
								* xsq * 9. / 10.)
								* xsq * 7. / 8.)
								* xsq * 5. / 6.)
								* xsq * 3. / 4.) / 2.;
			else if (x > 0.036)
				x *= 1. - xsq * (1. / 3. - (1. / 5. - (1. / 7. - (1. / 9.
						- (1. / 11. - 1. / 13. * xsq * 11. / 12.)
								* xsq * 9. / 10.)
								* xsq * 7. / 8.)
								* xsq * 5. / 6.)
								* xsq * 3. / 4.) / 2.;
			else if (x > 0.0036)
				x *= 1. - xsq * (1. / 3. - (1. / 5. - (1. / 7.
						- 1. / 9. * xsq * 7. / 8.)
						* xsq * 5. / 6.)
						* xsq * 3. / 4.) / 2.;
			else
				x *= 1. - xsq * (1. / 3. - 1. / 5. * xsq * 3. / 4.) / 2.;
		}
		if (odd)
			x = -x;
		return x;
	}

	/**
	 * Inverse hyperbolic tanget of a real number.
	 * 
	 * @param x
	 *            real number in (-1, 1).
	 * @return inverse hyperbolic tangent of x.
	 */
	public static double atanh(double x)
	{
		boolean odd = false;
		if (x < 0.)
		{
			x = -x;
			odd = true;
		}
		// x = 1 gives Infinity and |x| > 1 gives NaN.
		if (x > 0.15)
			x = 0.5 * Math.log((1. + x) / (1. - x));
		else
		{
			final double xsq = x * x;
			// Series x(1 + x²/3 + x⁴/5 + ...), with fewer terms as x shrinks.
			if (x > 0.087)
				x *= xsq * (1. / 3. + (1. / 5. + (1. / 7. + (1. / 9.
						+ (1. / 11. + (1. / 13. + (1. / 15. + (1. / 17.) * xsq) * xsq) * xsq) * xsq) * xsq) * xsq) * xsq) + 1.;
			else if (x > 0.031)
				x *= xsq * (1. / 3. + (1. / 5. + (1. / 7.
						+ (1. / 9. + (1. / 11. + (1. / 13.) * xsq) * xsq) * xsq) * xsq) * xsq) + 1.;
			else if (x > 0.003)
				x *= xsq * (1. / 3. + (1. / 5. + (1. / 7. + (1. / 9.) * xsq) * xsq) * xsq) + 1.;
			else
				x *= xsq * (1. / 3. + (1. / 5.) * xsq) + 1.;
		}
		if (odd)
			x = -x;
		return x;
	}

	/** Factorial.
	 * 
	 * @param m
	 *            &isin;[0, 2147483647].
	 * @return m!.
	 * @throws
	 *             <code>ArithmeticException</code> for negative arguments.
	 */
	public static double factorial(final int m)
	{
		if (m < 0)
			throw new ArithmeticException();
		// Products up to 17! fit a long and convert to double exactly; larger m use exp(log m!),
		// which is approximate and Infinity from 171 on.
		if (m < 18)
		{
			long x = 1;
			for (int i = 2; i <= m; i++)
				x *= i;
			return x;
		} else
			return (double) Math.exp(logFactorial(m));
	}

	/** Double binomial coefficient.
	 * 
	 * @param m
	 *            &isin;[0, 2147483647].
	 * @param r
	 *            &isin;[0, m].
	 * @return <code>{m choose r} = m! / (r!(m-r)!)</code>.
	 * @throws
	 *             <code>ArithmeticException</code> for negative arguments.
	 */
	public static double binomial(final int m, final int r)
	{
		if (m < 0 || r < 0 || m < r)
			throw new ArithmeticException();

		// Log space keeps the intermediate factorials from overflowing; binomial(5, 2) comes out
		// near 10 and is rounded to 10.
		final double x = Math.exp(logFactorial(m) - logFactorial(m - r)
				- logFactorial(r));
		return roundIfSmall(x);
	}

	/**
	 * Convenience method to round x to long integer if its absolute value is
	 * less or equal to Integer.MAX_VALUE.
	 * 
	 * @param x
	 *            flonum.
	 * @return x but rounded to long if |x| &le; Integer.MAX_VALUE
	 */
	private static double roundIfSmall(final double x)
	{
		// Beyond Integer.MAX_VALUE the value is returned unrounded.
		if (Math.abs(x) > (double) Integer.MAX_VALUE)
			return x;
		long y = Math.round(x);
		return (double) y;
	}

	/** Gamma function for positive real arguments.
	 * 
	 * Returns Double.NaN if x is NaN, zero or negative.
	 * <p>
	 * Lanczos approximation.
	 * 
	 * @param x
	 *            &isin;(0, Infinity).
	 */
	public static double gamma(final double x)
	{
		if (Double.isNaN(x) || x <= 0.)
			return Double.NaN;

		// g and the coefficients are a matched set; changing one alone breaks the approximation.
		final double g = 4.7421875;

		double f = 0.;
		for (int i = lanczosCoefficients.length - 1; i > 0; i--)
			f += lanczosCoefficients[i] / (i + x);

		f += lanczosCoefficients[0];

		final double dg = g + x + 0.5;
		// The sum gives Gamma(x+1); dividing by x inside the log yields Gamma(x), and staying in
		// log space defers overflow to the final exp.
		f = (x + 0.5) * Math.log(dg) - dg + halfLogTwoPi + Math.log(f / x);

		return Math.exp(f);
	}

	private final static double[] lanczosCoefficients =
	{	0.9999999999999971, 57.15623566586292, -59.59796035547549,
		14.136097974741746, -0.4919138160976202, 3.399464998481189e-05,
		4.652362892704858e-05, -9.837447530487956e-05,
		0.0001580887032249125, -0.00021026444172410488,
		0.00021743961811521265, -0.0001643181065367639,
		8.441822398385275e-05, -2.6190838401581408e-05,
		3.6899182659531625e-06,};
	private final static double halfLogTwoPi = 0.5 * Math.log(2. * Math.PI);

	/** General power: x to y.
	 * 
	 * @param x
	 *            base value.
	 * @param y
	 *            exponent value.
	 *            <p>
	 *            For a negative base and <code>0 &lt; |y| &lt; 1</code>,
	 *            only exponents whose reciprocals are odd integers
	 *            (real odd roots) give a result.
	 * @return x<sup>y</sup>, or <code>Double.NaN</code> for a negative base
	 *         with any other fractional exponent.
	 */
	public static double power(final double x, final double y)
	{
		// Math.pow covers these cases; what remains is a negative base with 0 < |y| < 1.
		if (Double.isNaN(x) || x >= 0. || y == 0.
				|| (Math.abs(y) >= 1.))
			return (double) Math.pow(x, y);

		// When negative base, accepts exponents whose reciprocals are
		// odd integers.
		boolean recip = false;
		double e;
		if (y < 0.)
		{
			recip = true;
			e = -y;
		} else
			e = y;
		double xexp = 1. / e;
		int xint = (int) xexp;
		double result = Double.NaN;
		// 1/|y| must be exactly an odd integer: power(-8, 1./3.) is about -2, power(-8, -1./3.)
		// about -0.5, and power(-8, 0.5) stays NaN.
		if (xint == xexp && (xint & 1) == 1)
		{
			result = -(double) Math.pow(-x, e);

			if (recip)
				result = 1. / result;
		}
		return result;
	}

	/**
	 * Convenience method to test for approximate equality of two numbers while
	 * ignoring round-off errors.
	 * <p>
	 * Returns <code>true</code> when arguments are identical.
	 * <p>
	 * Accepts zero as a single operand.
	 * <p>
	 * Returns <code>false</code> when operands are NaN.
	 * 
	 * @param x
	 *            flonum.
	 * @param y
	 *            flonum.
	 * @return truth-value indicating approximate equality.
	 */
	public static boolean isEqual(final double x, final double y)
	{
		return approxEqual(x, y);
	}

	/**
	 * Convenience method to test for approximate equality of two numbers while
	 * ignoring round-off errors.
	 * <p>
	 * Returns <code>true</code> when arguments are identical.
	 * <p>
	 * Accepts zero as a single operand, then the difference is compared
	 * to 1E-12; otherwise it is compared to 1E-12 times the sum of the
	 * magnitudes.
	 * <p>
	 * Returns <code>false</code> when operands are NaN.
	 * 
	 * @param v1
	 *            flonum.
	 * @param v2
	 *            flonum.
	 * @return truth-value indicating approximate equality.
	 */
	private static boolean approxEqual(final double v1, final double v2)
	{
		final double eps = 1.E-12;
		final double diff = Math.abs(v1 - v2);
		if (diff == 0.)
			return true;
		// A relative test against zero would pass only on exact equality, so an absolute 1E-12 is
		// used. 1 and 1 + 1E-13 compare equal since 1E-13 <= 2E-12.
		if (v1 == 0. || v2 == 0.)
			return (diff <= eps);
		return (diff <= (Math.abs(v1) + Math.abs(v2)) * eps);
	}

	/**
	 * Convenience method to test if argument has an absolute value less or
	 * equal to 1E-12.
	 * 
	 * @param x
	 *            flonum.
	 * @return truth-value indicating approximate nullity.
	 */
	public static boolean isZero(final double x)
	{
		return approxEqual(x, 0.);
	}

	/**
	 * Least-significative digits are zeroed and number rounded to required
	 * number of (most-significative) significant digits.
	 * <p>
	 * Accepts floating-point overflow.
	 * <p>
	 * Rounds to zero when result is smaller than double-precision float
	 * accuracy.
	 * 
	 * @param x
	 *            number to be rounded.
	 * @param e
	 *            number of significant digits desired.
	 * @return x rounded to <code>e</code> significant digits.
	 */
	public static double roundSignificant(final double x, final int e)
	{
		if (x == 0.)
			return 0.;
		// 1234.5 with e = 2 gives dx = 4, scaled value 12.345, rounded 12, result 1200.
		final int dx = (int) Math.ceil(Math.log10(x < 0 ? -x : x));
		final double p10 = Math.pow(10., e - dx);
		double r = (double) Math.round(x * p10);
		r /= p10;
		return r;
	}
	
	/** Permutations.
	 * 
	 * @param n
	 *            &isin;[0, 2147483647].
	 * @param k
	 *            &isin;[0, n].
	 * @return <code>n! / (n-k)!</code>.
	 */
	public static double permutations(final int n, final int k)
	{
		if (n < 0 || k < 0 || n < k)
		throw new ArithmeticException();
		
		// Log space avoids overflowing factorials; permutations(5, 2) comes out near 20 and is
		// rounded to 20.
		final double x = Math.exp(logFactorial(n) - logFactorial(n - k));
		return roundIfSmall(x);
	}
	
	/** Logarithm of m!.
	 * 
	 * @param m
	 *            &isin;[0, 2147483647].
	 * @return log(m!).
	 * @throws ArithmeticException for negative arguments.
	 */
	private static double logFactorial(final int m)
	{
		if (m < 0)
			throw new ArithmeticException();
		// long integers overflow at 21!
		double y = 0;
		// The index is long because an int could never exceed m = Integer.MAX_VALUE and would loop
		// forever. Returns 0 for m of 0 and 1; cost grows linearly with m.
		for (long i = 2; i <= (long) m; i++)
			y += Math.log((double) i);
		return y;
	}
	
	/**
	 * Double multichoose coefficient.
	 * 
	 * @param m
	 *            &isin;[0, Integer.MAX_VALUE].
	 * @param r
	 *            &isin;[0, Integer.MAX_VALUE]
	 * @return <code>(m + r - 1)! / (r!(m - 1)!)</code>.
	 * @throws ArithmeticException for bad arguments.
	 */
	public static double multichoose(final int m, final int r)
	{
		// Needs m >= 1 so that m + r - 1 >= r; a sum beyond Integer.MAX_VALUE wraps negative. Both
		// cases throw from binomial.
		return binomial(m + r - 1, r);
	}
}
