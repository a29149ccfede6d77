/*
 * Wraps an immutable BigInteger behind static arithmetic helpers, and each helper returns a new
 * BigNum, so instances are never changed after construction. Arithmetic follows BigInteger rules:
 * divide and remainder truncate toward zero and throw on a zero divisor, and pow uses only the int
 * value of its exponent. sqrt finds the integer root by Newton iteration, and toString renders the
 * value in any radix with upper-case digits.
 */
package talvaria.android.calculator.core;

import java.math.BigInteger;

public final class BigNum extends Numeric {
	
	public final static BigNum ZERO = new BigNum();
	public final static BigNum TEN = new BigNum(10);
	
	/**
	 * Starts at zero, so the no-argument constructor gives the same value as ZERO.
	 */
	private BigInteger value = BigInteger.ZERO;
	
	public BigNum(){
		
	}
	
	public BigNum(final int value){
		this.value = BigInteger.valueOf(value);
	}
	
	public BigNum(final long value){
		this.value = BigInteger.valueOf(value);
	}
	
	public BigNum(final String value, final int radix){
		
		this.value = new BigInteger(value, radix);
		
	}
	
	private BigNum(final BigInteger value){
		
		this.value = value;
	
	}
	
	public static BigNum abs(BigNum value) {
		return new BigNum(value.value.abs());

	}

	public static BigNum truncate(BigNum v){
		// Passes through double and then a long cast, which drops any fraction toward zero and
		// clamps values beyond the long range to Long.MIN_VALUE or Long.MAX_VALUE.
		final BigInteger computed = BigInteger.valueOf((long)v.value.doubleValue());
		return new BigNum(computed);
	}
	
	public static BigNum negate(BigNum value) {
		return new BigNum(value.value.negate());

	}
	
	public static BigNum add(BigNum a, BigNum b){
		return new BigNum(a.value.add(b.value));
	}

	public static BigNum subtract(BigNum a, BigNum b){
		return new BigNum(a.value.subtract(b.value));
	}	
	
	public static BigNum multiply(BigNum a, BigNum b){
		return new BigNum(a.value.multiply(b.value));
	}
	
	public static BigNum multiplyBy1000(BigNum a){
		return new BigNum(a.value.multiply(BigInteger.valueOf(1000L)));
	}
	
	public static BigNum divide(BigNum a, BigNum b){
		return new BigNum(a.value.divide(b.value));
	}
	
	public static BigNum pow(BigNum a, BigNum b){
		// Only the int value of the exponent is used, and a negative int exponent makes
		// BigInteger.pow throw ArithmeticException.
		return new BigNum(a.value.pow(b.value.intValue()));
	}

	public static BigNum remainder(BigNum a, BigNum b){
		return new BigNum(a.value.remainder(b.value));
	}
	
	/**
	 * Integer square root by Newton's method, rounded down. A negative value throws
	 * ArithmeticException.
	 */
	public static BigNum sqrt(BigNum a){
		if (a.value.signum() < 0)
			throw new ArithmeticException("SQRT");
		if (a.value.signum() == 0)
			return ZERO;
		// The start value 2^(bitLength/2+1) is always above the root, so the iterates only
		// decrease. For a = 10, bitLength is 4 and x starts at 8.
		BigInteger x = BigInteger.ONE.shiftLeft(a.value.bitLength() / 2 + 1);
		while (true) {
			// Trace for 10: y = (8+1)>>1 = 4, then (4+2)>>1 = 3, then (3+3)>>1 = 3, which is not
			// below 3, so 3 is returned.
			final BigInteger y = x.add(a.value.divide(x)).shiftRight(1);
			if (y.compareTo(x) >= 0)
				return new BigNum(x);
			x = y;
		}
	}

	/**
	 * An integer rounds to itself.
	 */
	public static BigNum round(BigNum value){
		return new BigNum(value.value);
	}
	
	public static boolean isZero(BigNum v){
		return v.value.equals(BigInteger.ZERO);
	}
	
	public static boolean isTrue(){
		return true;
	}
	
	public final double toDouble()
	{
		return this.value.doubleValue();
	}

	public final String toString(final int radix)
	{
		// Upper-casing turns the hex digits a to f into A to F, so 255 in radix 16 gives "FF".
		return this.value.toString(radix).toUpperCase();
	}

}
