package talvaria.android;

/** Formatting of numbers in decimal point representation:
 * fixed, scientific and engineering notation.
 * 
 */
public final class NumberFormatter
{
	/** Group separator used with fixed-notation numbers.
	 * The default group separator is a comma, "," (U+002C).
	 */
	public static String groupSeparator = ","; // default en-US
	/** Decimal separator used with fixed-notation numbers.
	 * The default decimal separator is a period, "." (U+002E).
	 */
	public static String decimalSeparator = "."; // default en-US
	/** Number of digits after a group separator used with fixed-notation numbers.
	 *  The default group size is 3, as in 1,000,000.00.
	 */
	public static int groupSize = 3; // default en-US

	/** Formats numbers with engineering notation, where exponents
	 * are multiples of three, e.g., -1E-3, 999E3.
	 * <p>
	 * There are no group separators.
	 * <p>
	 * @param x the number to be formatted and converted into a string.
	 * @param maxFractionDigits maximum allowed number of digits after the
	 *        decimal separator. If zero, x will not have a decimal separator.
	 * @returns canonical decimal representation of the number rounded to
	 * maxFractionDigits
	 * decimal places.
	 * <p>
	 * If <code>x < 0</code>, the absolute value of x is formatted.
	 * <p>
	 * If <code>maxFractionDigits < 0</code>, 
	 * then <code>maxFractionDigits = 0</code>.
	 * <p>
	 * If <code>maxFractionDigits > 12</code>, 
	 * then <code>maxFractionDigits = 12</code>.
	 */
	public static String formatEngineering(double x, int maxFractionDigits)
	{
		
		// Negative numbers are replaced by their absolute value.
		if (x < 0.) x = -x;
		
		// Force maxFractionDigits to be between 0 and 12.
		// 0 indicates no decimal separator.
		if (maxFractionDigits < 0)
			maxFractionDigits = 0;
		else if (maxFractionDigits > 12)
			maxFractionDigits = 12;
		
		// Handle zero. There are no less-significant digits to display.
		String str;
		// Must return before scaling: decimalExponent gives Integer.MIN_VALUE for zero, which
		// would break the power-of-ten division below.
		if (x == 0.)
		{
			if (maxFractionDigits == 0)
				str = "0";
			else
				str = "0"+decimalSeparator+StringUtil.zeros(maxFractionDigits);
			str += "E+000";
			return str;
		}
		
		// Raise x to a power that yields a multiple of three.
		int p = RoundingUtil.decimalExponent(x);
		// Floors p to a multiple of three, also for negatives: 5 gives 3, -4 gives -6, -3 stays
		// -3. Plain (p / 3) * 3 would give -3 for -4.
		p = p % 3 < 0 ? (p / 3 - 1) * 3 : (p / 3) * 3;
		
		// Integer containing significant digits rounded off.
		final double scaleFactor = Math.pow(10., (double) maxFractionDigits);
		// ix is the mantissa in [1, 1000) scaled by 10^maxFractionDigits; 0.0042 with two digits
		// gives p = -3, ix = 420, printed 4.20E-003.
		long ix = RoundingUtil.roundToLong(scaleFactor * x / Math.pow(10., (double) p));
		// If normalized value is greater than 1000, rebase it to less than 1000.
		if (((double) ix) / scaleFactor >= 1E3)
		{
			// Rounding can carry to 1000: 999.96 with one digit gives ix = 10000. Dividing by 1000
			// keeps the fraction scale, giving 1.0E+003.
			double y = (double) ix;
			y /= 1E3;
			ix = RoundingUtil.roundToLong(y);
			p += 3;
		}
		str = String.valueOf(ix);
		
		// Insert separators.
		if (maxFractionDigits > 0)
			str = insertSeparators(str, maxFractionDigits);
		
		// Exponent is always padded to three digits. No separator is inserted.
		if (p < 0)
			str += "E-" + StringUtil.padToThreeDigits(-p);
		else
			str += "E+" + StringUtil.padToThreeDigits(p);
		
		return str;
	}
	
	private static String insertSeparators(String str, int maxFractionDigits)
	{
		StringBuilder strb = new StringBuilder(str);
		final int intDigits = strb.length() - maxFractionDigits;
		
		// With no integer digit no decimal separator is added; formatPlain pads such values before
		// calling.
		if (maxFractionDigits > 0 && intDigits > 0)
			strb.insert(intDigits, decimalSeparator);
		
		int gsz = groupSize;
		String gs = groupSeparator;
		if (gsz > 1)
		{
			// Groups go right to left and left of the decimal separator, so earlier indices stay
			// valid: "123456789" with two digits becomes "1,234,567.89". A groupSize of 0 or 1
			// disables grouping.
			for (int i = intDigits - gsz; i > 0; i -= gsz)
				strb.insert(i, gs);
		}
		str = strb.toString();
		return str;
	}
	
	/** Formats numbers with scientific notation, with a single digit
	 * before the decimal separator, e.g., 1E-4, 4E5.
	 * <p>
	 * There are no group separators.
	 * <p>
	 * @param x the number to be formatted and converted into a string.
	 * @param maxFractionDigits maximum allowed number of digits after the
	 *        decimal separator. If zero, x will not have a decimal separator.
	 * @returns canonical decimal representation of the number rounded to
	 * maxFractionDigits
	 * decimal places.
	 * <p>
	 * If <code>x < 0</code>, the absolute value of x is formatted.
	 * <p>
	 * If <code>maxFractionDigits < 0</code>, 
	 * then <code>maxFractionDigits = 0</code>.
	 * <p>
	 * If <code>maxFractionDigits > 15</code>, 
	 * then <code>maxFractionDigits = 15</code>.
	 */
	public static String formatScientific(double x, int maxFractionDigits)
	{
		// Negative numbers are replaced by their absolute value.
		if (x < 0.) x = -x;
		
		// Force maxFractionDigits to be between 0 and 15.
		// 0 indicates no decimal separator.
		if (maxFractionDigits < 0)
			maxFractionDigits = 0;
		else if (maxFractionDigits > 15)
			maxFractionDigits = 15;
		
		// Handle zero. There are no less-significant digits to display.
		String str;
		if (x == 0.)
		{
			str = "0";
			if (maxFractionDigits == 0)
				str += "E+000";
			else
			{
				str += decimalSeparator;
				str += StringUtil.zeros(maxFractionDigits);
				str += "E+000";
			}
			return str;
		}
		
		// Normalize the number.
		double y = x / Math.pow(10., (double) RoundingUtil.decimalExponent(x));
		int p = RoundingUtil.decimalExponent(x);
		
		// Equivalent long integer containing significant digits rounded off.
		final double s = Math.pow(10., (double) maxFractionDigits);
		long ix = RoundingUtil.roundToLong(s * y);
		// If normalized value is greater than 10, rebase it to less than 10.
		if (((double) ix) / s >= 10.)
		{
			// Rounding can carry to 10: 9.96 with one digit gives ix = 100, rebased to 10 and
			// printed 1.0E+001.
			y = (double) ix;
			y /= 10.;
			ix = RoundingUtil.roundToLong(y);
			p++;
		}
		str = String.valueOf(ix);
		// The separator goes after the leading digit only; with zero fraction digits ix has one
		// digit and none is added.
		if (str.length() > 1)
			str = StringUtil.substringClamped(str, 0, 1)+decimalSeparator+StringUtil.substringClamped(str, 1, str.length());
		
		// Exponent is always padded to three digits. No separator is inserted.
		if (p < 0)
			str += "E-" + StringUtil.padToThreeDigits(-p);
		else
			str += "E+" + StringUtil.padToThreeDigits(p);
		
		return str;
	}
	
	/** Formats x as a plain number when possible, otherwise switches
	 * to scientific notation.
	 * <p>
	 * @param x the number to be formatted and converted into a string.
	 * @param maxFractionDigits maximum allowed number of digits after the
	 *        decimal separator. If zero, x will not have a decimal separator.
	 * @returns canonical decimal representation of the number
	 * rounded to maxFractionDigits
	 * decimal places.
	 * <p>
	 * If <code>x < 0</code>, x <i>will be that absolute value</i>.
	 * <p>
	 * If <code>fractionDigits < 0</code>, 
	 * then <code>fractionDigits = 0</code>.
	 * <p>
	 * If <code>fractionDigits > 15</code>, 
	 * then <code>fractionDigits = 15</code>.
	 */
	public static String formatPlain(double x, int maxFractionDigits)
	{
		// Negative numbers are replaced by their absolute value.
		if (x < 0.) x = -x;
		
		// Force maxFractionDigits to be between 0 and 15.
		// 0 indicates no decimal separator.
		if (maxFractionDigits < 0)
			maxFractionDigits = 0;
		else if (maxFractionDigits > 15)
			maxFractionDigits = 15;
		
		// Handle zero. Synthesize output.
		String str;
		if (x == 0.)
		{
			str = "0";
			if (maxFractionDigits > 0)
			{
				str += decimalSeparator;
				str += StringUtil.zeros(maxFractionDigits);
			}
			return str;
		}

		// Special case: rounds to scientific notation.
		final double s = Math.pow(10., (double) maxFractionDigits);
		// Values below one unit of the last digit, or whose scaled form reaches 1E16, go to
		// scientific: 0.004 with two digits gives 4.00E-003.
		if (x < 1. / s || s * x >= 1E16)
			return formatScientific(x, maxFractionDigits);
		
		// Rounded-off long integer containing significant digits
		// represented in x.
		long ix = RoundingUtil.roundToLong(s * x);
		str = String.valueOf(ix);
		
		// Format number.
		if (str.length() < maxFractionDigits + 1)
			// Pad left.
			str = "0"+decimalSeparator+StringUtil.zeros(maxFractionDigits - str.length())+str;
		else
		{
			// Insert separators.
			str = insertSeparators(str, maxFractionDigits);
		}
		
		return str;
	}
}
