package talvaria.android;

/**
 * Very simple rounded conversion of double to long and int.
 * <p>
 * No rounding occurs when taking logarithms. Use care when taking logarithms of
 * numerics in the vicinity of the one.
 */
public final class RoundingUtil
{

	/**
	 * Rounded conversion of double to long.
	 * 
	 * @param x
	 *            double to be rounded.
	 * @return x rounded half up as a long integer, clamped to the long range.
	 *         Returns 0 when x = NaN.
	 */
	public static long roundToLong(final double x)
	{
		if (x >= Long.MAX_VALUE)
			return Long.MAX_VALUE;
		if (x <= -Long.MAX_VALUE)
			return Long.MIN_VALUE;
		// Rounds half toward positive infinity: 2.5 gives 3, -2.5 gives -2. NaN fails both bounds
		// and casts to 0.
		return (long) Math.floor(x + 0.5);
	}

	/**
	 * Return power of ten exponent of absolute value of a number.
	 * 
	 * @param x
	 *            number.
	 * @return <code>decimalExponent &isin;[Integer.MIN_VALUE, Integer.MAX_VALUE]</code>
	 *         so that
	 *         <code>|x| = a &middot; 10<sup>decimalExponent</sup></code>,
	 *         where <code>a &isin;[1, 10)</code>.
	 *         <p>
	 *         Returns <code>Integer.MAX_VALUE</code> if <code>|x| = Infinity</code>
	 *         , and <code>Integer.MIN_VALUE</code> if <code>|x| = 0</code>.
	 *         <p>
	 */
	public static int decimalExponent(final double x)
	{
		double v = (double) Math.floor(Math.log10(Math.abs(x)));

		// log10 gives -Infinity for zero and Infinity for infinity, caught here; NaN passes both
		// bounds and yields 0.
		if (v >= Integer.MAX_VALUE)
			return Integer.MAX_VALUE;
		if (v <= Integer.MIN_VALUE)
			return Integer.MIN_VALUE;

		return (int) Math.floor(v + 0.5);
	}
}
