package talvaria.android;

/**  String-related utilities.
 * 
 */
public final class StringUtil
{

	/** Return a string of zero characters.
	 * @param n desired length of zeros.
	 */
	public static final String zeros(final int n)
	{
		// n = 0 gives ""; negative n throws NegativeArraySizeException.
		char zArray[] = new char[n];
		for (int i = 0; i < n; i++)
			zArray[i] = '0';
		return new String(zArray);
	}
	
	/**
	 * Remove last character from a string and return resulting shorter string.
	 * <p>
	 * 
	 * @param str
	 *            string.
	 * @return string excluding its last character.
	 */
	public static final String dropLastChar(final String str)
	{
		String strr;

		int strLen = str.length();
		if (strLen > 0)
		{
			if (strLen == 1)
				return "";
			else
				strr = str.substring(0, strLen - 1);
		} else
			strr = str;
		return strr;
	}
	
	/** String.substring that clamps out of bounds indices instead of
	 * throwing.
	 * 
	 * @param str string to be sub-stringed.
	 * @param beginIndex
	 * @param n desired characters.
	 * @returns clipped to original string end.
	 */
	public static String substringClamped(final String str, int beginIndex, final int n)
	{
		String sub;
		final int clen = str.length();
		// n is a length, not an end index: ("12345", 1, 9) gives "2345". A negative begin clamps
		// to 0; begin past the end or n <= 0 gives "".
		if (clen > 0
				&& n > 0
				&& beginIndex < clen)
		{
			if (beginIndex < 0) beginIndex = 0;
			int i = clen - beginIndex;
			sub = str.substring(beginIndex, beginIndex+(n > i ? i : n));
		} else
			sub = str.substring(0, 0);
		return sub;
	}
	
	/** Turns an integer into a string padded with leading zeroes, if necessary,
	 * as to yield length of three characters.
     * @param n
     * @return leftpadded n.
     */
	public static String padToThreeDigits(final int n)
	{
		// Display exponent as a three-digit number.
		String e = String.valueOf(n);
		// Three or more digits stay unpadded: 7 gives "007", 1234 gives "1234".
		int i = 3 - e.length();
		if (i > 0)
		{
			String zeros = zeros(i);
			e = zeros+e;
		}
		return e;
	}
}
