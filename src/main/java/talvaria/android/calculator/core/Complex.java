/*
 * Immutable double-precision complex number whose static operations each return a new instance.
 * Most functions branch on isReal, which holds only when the imaginary part equals zero exactly,
 * and use java.lang.Math directly for real inputs. For example, sqrt(-4) gives 2i, while log and
 * pow always take the general path. Inverse trigonometric and hyperbolic functions are built from
 * log, sqrt and the arithmetic helpers. The three format methods share formatParts, which joins
 * separately formatted real and imaginary strings.
 */
package talvaria.android.calculator.core;

import talvaria.android.NumberFormatter;
import talvaria.android.SpecialMath;

public final class Complex extends Numeric
{
  public final static Complex ZERO = new Complex(0, 0);
  public final static Complex ONE = new Complex(1, 0);
  public final static Complex I = new Complex(0, 1);
  /**
   * Kept as a Complex so that log10 can divide by its real part.
   */
  public final static Complex LN10 = new Complex(Math.log(10), 0);

  private final double real;
  private final double imaginary;

  public Complex()
  {
    this.real = 0;
    this.imaginary = 0;
  }

  public Complex(double real, double imaginary)
  {
    this.real = real;
    this.imaginary = imaginary;
  }

  public final long toLong()
  {
    // Drops the imaginary part and truncates the real part toward zero, so (3.9, 2) gives 3.
    return (long) real;
  }

  public static Complex atanh(Complex v)
  {
    // Uses atanh(z) = (log(1+z) - log(1-z)) / 2, with both logs on the principal branch given by
    // log.
    Complex left = log(add(ONE, v));
    Complex right = log(subtract(ONE, v));
    Complex ret = subtract(left, right);
    return new Complex(ret.real / 2, ret.imaginary / 2);
  }

  public static Complex multiply(Complex a, Complex b)
  {
    double real = a.real * b.real - a.imaginary * b.imaginary;
    double imaginary = a.real * b.imaginary + a.imaginary * b.real;
    return new Complex(real, imaginary);
  }

  public static boolean isZero(Complex v)
  {
    // The test of each part against zero is left to SpecialMath.isEqual.
    return SpecialMath.isEqual(v.real, ZERO.real) && SpecialMath.isEqual(v.imaginary, ZERO.imaginary);
  }

  public static boolean isReal(Complex v){
    // The comparison is exact, so -0.0 counts as real but an imaginary part of 1e-300 does not.
    return v.imaginary == 0;
  }

  public static Complex subtract(Complex a, Complex b)
  {
    return new Complex(a.real - b.real, a.imaginary - b.imaginary);
  }

  private static Complex sqrtOneMinusSquare(Complex v)
  {
    return sqrt(subtract(ONE, multiply(v, v)));
  }

  public static Complex acos(Complex v)
  {
    Complex ret;
    // Only real inputs in [-1, 1] use Math.acos. Anything else, including a real 2, falls to -i
    // log(z + i sqrt(1 - z^2)).
    if (isReal(v) && Math.abs(v.real) <= 1)
      ret = new Complex(Math.acos(v.real), 0);
    else
    {
      Complex left = add(v, multiply(sqrtOneMinusSquare(v), I));
      Complex logP = log(left);
      ret = multiply(I, logP);
      ret = new Complex(-ret.real, -ret.imaginary);
    }
    return ret;
  }

  private static String formatParts(String real, String imaginary, double realFactor, double imaginaryFactor)
  {
    // The sign printed before each part comes from realFactor and imaginaryFactor, not from the
    // incoming strings.
    String signReal = "";
    String signImaginary = "";
    String result;

    if (realFactor < 0)
      signReal = "-";
    if (imaginaryFactor < 0)
      signImaginary = "-";
    // An imaginary factor of exactly 1 prints just "i" instead of "1i".
    if (imaginaryFactor == 1)
      imaginary = "";
    // A zero imaginary part shows only the real string, and a zero real part with a nonzero
    // imaginary part shows only the imaginary string. For (3, -2), the result is real + " - " +
    // imaginary + "i".
    if (imaginaryFactor == 0)
      result = signReal + real;
    else if (realFactor == 0)
      result = signImaginary + imaginary + "i";
    else
    {
      // In this branch the separator carries the imaginary sign, so signImaginary itself is not
      // printed.
      String signBetween = signImaginary.length() == 0 ? " + " : " - ";
      result = signReal + real + signBetween + imaginary + "i";
    }
    return result;
  }

  private static boolean isFiniteValue(double v)
  {
	    return !Double.isNaN(v) && !Double.isInfinite(v);
  }

  public static boolean isFinite(Complex v)
  {
	    return isFiniteValue(v.real) && isFiniteValue(v.imaginary);
  }

  public static String formatScientific(Complex v, int precision)
  {
    return formatParts(NumberFormatter.formatScientific(v.real, precision), NumberFormatter.formatScientific(v.imaginary, precision), v.real, v.imaginary);
  }

  public static String formatEngineering(Complex v, int precision)
  {
    return formatParts(NumberFormatter.formatEngineering(v.real, precision), NumberFormatter.formatEngineering(v.imaginary, precision), v.real, v.imaginary);
  }

  public static String formatFixed(Complex v, int precision)
  {
    return formatParts(NumberFormatter.formatPlain(v.real, precision), NumberFormatter.formatPlain(v.imaginary, precision), v.real, v.imaginary);
  }

  public static Complex sqrt(Complex v)
  {
    Complex ret;
    if (isReal(v)) {
      // A negative real input gives a purely imaginary root, so -9 gives 3i.
      if (v.real < 0)
        ret = new Complex(0, Math.sqrt(-v.real));
      else
        ret = new Complex(Math.sqrt(v.real), 0);
    } else {
      // r = sqrt((|re| + |z|)/2) is the larger component of the root and im/(2r) is the other. For
      // 3+4i, |z| = 5 and r = 2, giving 2 + 1i. For a negative real part the roles swap and r
      // takes the input's imaginary sign: -3+4i gives 1 + 2i.
      double r = Math.sqrt((Math.abs(v.real) + abs(v)) / 2);
      if (v.real >= 0)
        ret = new Complex(r, v.imaginary / (2 * r));
      else {
        double i = Math.abs(v.imaginary) / (2 * r);
        if (v.imaginary >= 0)
          ret = new Complex(i, r);
        else {
          ret = new Complex(i, -r);
        }
      }
    }
    return ret;
  }

  public static Complex asin(Complex v)
  {
    Complex ret;
    // Same split as acos: Math.asin inside [-1, 1], and otherwise -i log(sqrt(1 - z^2) + i z).
    if (isReal(v) && Math.abs(v.real) <= 1)
      ret = new Complex(Math.asin(v.real), 0);
    else
    {
      Complex left = add(sqrtOneMinusSquare(v), multiply(v, I));
      Complex logP = log(left);
      ret = multiply(I, logP);
      ret = new Complex(-ret.real, -ret.imaginary);
    }
    return ret;
  }

  public static Complex atan(Complex v)
  {
    Complex ret;
    // Every real input uses Math.atan, because atan is finite on the whole real line.
    if (isReal(v))
      ret = new Complex(Math.atan(v.real), 0);
    else{
      // Non-real inputs use atan(z) = (i/2) log((1 - iz)/(1 + iz)).
      Complex top = subtract(ONE, multiply(I, v));
      Complex bottom = add(ONE, multiply(I, v));
      Complex quotient = log(divide(top, bottom));
      ret = multiply(quotient, I);
      ret = new Complex(ret.real / 2, ret.imaginary / 2);
    }
    return ret;
  }

  public static Complex fromPolar(double r, double theta){
    return new Complex(r * Math.cos(theta), r * Math.sin(theta));
  }

  public static Complex negate(Complex q)
  {
    return new Complex(-q.real, -q.imaginary);
  }

  public static Complex reciprocal(Complex q)
  {
    Complex result;
    // A real zero gives Infinity from 1/0.0 rather than an exception.
    if (isReal(q))
      result = new Complex(1 / q.real, 0);
    else
    {
      // Divides the conjugate by |q|^2, so 1/(3+4i) = (3 - 4i)/25 = 0.12 - 0.16i.
      double denominator = q.real * q.real + q.imaginary * q.imaginary;
      double res_real = q.real / denominator;
      double res_imaginary = -q.imaginary / denominator;
      result = new Complex(res_real, res_imaginary);
    }
    return result;
  }

  public static Complex sinh(Complex source)
  {
    double real = Math.sinh(source.real) * Math.cos(source.imaginary);
    double imaginary = Math.cosh(source.real) * Math.sin(source.imaginary);
    return new Complex(real, imaginary);
  }

  public static Complex cosh(Complex source){
    double real = Math.cosh(source.real) * Math.cos(source.imaginary);
    double imaginary = Math.sinh(source.real) * Math.sin(source.imaginary);
    return new Complex(real, imaginary);
  }

  public static double abs(Complex v)
  {
    double result;
    if (isReal(v)) {
      if (v.real >= 0)
        result = v.real;
      else
        result = -v.real;
    } else {
      // For 3+4i this gives sqrt(9+16) = 5.
      result = Math.sqrt(v.real * v.real + v.imaginary * v.imaginary);
    }
    return result;
  }

  public static double arg(Complex v){
    // atan2 gives the principal argument in (-pi, pi], which log uses as its imaginary part.
    return Math.atan2(v.imaginary, v.real);
  }

  public static Complex pow(Complex x, Complex y){
    // Built on the principal log, so (-1)^0.5 = exp(0.5 * (0 + pi i)), which is approximately i.
    return exp(multiply(y, log(x)));
  }

  public static Complex conjugate(Complex v)
  {
    return new Complex(v.real, -v.imaginary);
  }

  public static Complex addReal(Complex a, double b)
  {
    return new Complex(a.real + b, a.imaginary);
  }

  public static Complex add(Complex a, Complex b)
  {
    return new Complex(a.real + b.real, a.imaginary + b.imaginary);
  }

  public static Complex scale(double s, Complex q)
  {
    return new Complex(q.real * s, q.imaginary * s);
  }

  public static Complex divide(Complex a, Complex b)
  {
    Complex result;
    // A real divisor skips the conjugate formula and divides both parts directly, so a real zero
    // gives infinities or NaN instead of throwing.
    if (isReal(b))
      result = divideReal(a, b.real);
    else {
      // Computes a times conj(b), divided by |b|^2. For example, (1+2i)/(3+4i) = (11 + 2i)/25.
      double denominator = b.real * b.real + b.imaginary * b.imaginary;
      double real = (a.real * b.real + a.imaginary * b.imaginary) / denominator;
      double imaginary = (a.imaginary * b.real - a.real * b.imaginary) / denominator;
      result = new Complex(real, imaginary);
    }
    return result;
  }

  public static Complex divideReal(Complex a, double b)
  {
    double real = a.real / b;
    double imaginary = a.imaginary / b;
    return new Complex(real, imaginary);
  }

  public static Complex exp(Complex v)
  {
    Complex ret;
    if (isReal(v))
      ret = new Complex(Math.exp(v.real), 0);
    else
    {
      // Euler's formula: e^re times (cos im, sin im).
      double factor = Math.exp(v.real);
      ret = new Complex(factor * Math.cos(v.imaginary), factor * Math.sin(v.imaginary));
    }
    return ret;
  }

  public static Complex cos(Complex v)
  {
    Complex ret;
    if (isReal(v))
      ret = new Complex(Math.cos(v.real), 0);
    else
      ret = new Complex(Math.cos(v.real) * Math.cosh(v.imaginary), -(Math.sin(v.real) * Math.sinh(v.imaginary)));
    return ret;
  }

  public static Complex cot(Complex v)
  {
    // Real inputs use 1 over the Math function, and others use divide(ONE, ...). The same pattern
    // holds for sec and csc.
    return isReal(v) ? new Complex(1 / Math.tan(v.real), 0) : divide(ONE, tan(v));
  }

  public static Complex sec(Complex v)
  {
    return isReal(v) ? new Complex(1 / Math.cos(v.real), 0) : divide(ONE, cos(v));
  }

  public static Complex csc(Complex v)
  {
    return isReal(v) ? new Complex(1 / Math.sin(v.real), 0) : divide(ONE, sin(v));
  }

  public static Complex sin(Complex v)
  {
	    Complex ret;
	    if (isReal(v))
	      ret = new Complex(Math.sin(v.real), 0);
	    else
	      ret = new Complex(Math.sin(v.real) * Math.cosh(v.imaginary), Math.cos(v.real) * Math.sinh(v.imaginary));
	    return ret;
  }
  
  public static Complex log(Complex v)
  {
    // Principal natural log, ln|z| + i arg z, so log(-1) = (0, pi).
    return new Complex(Math.log(abs(v)), arg(v));
  }
  
  public static Complex log10(Complex v)
  {
    Complex ln = log(v);
    // Both parts are divided by ln 10, taken from LN10.
    return new Complex(ln.real / LN10.real, ln.imaginary / LN10.real);
  }

  public static Complex tan(Complex v)
  {
    Complex result;
    if (isReal(v))
      result = new Complex(Math.tan(v.real), 0);
    else
    {
      // tan(x+iy) = (sin 2x + i sinh 2y) / (cos 2x + cosh 2y).
      double r = 2 * v.real;
      double i = 2 * v.imaginary;
      double d = Math.cos(r) + Math.cosh(i);
      result = new Complex(Math.sin(r) / d, Math.sinh(i) / d);
    }
    return result;
  }
  
  public static Complex tanh(Complex source)
  {
    double r = 2 * source.real;
    double i = 2 * source.imaginary;
    // Same doubled-argument form as tan, with the circular and hyperbolic roles swapped.
    double d = Math.cosh(r) + Math.cos(i);
    return new Complex(Math.sinh(r) / d, Math.sin(i) / d);
  }

  public static Complex sech(Complex v)
  {
      return reciprocal(cosh(v));
  }

  public static Complex csch(Complex v)
  {
      return reciprocal(sinh(v));
  }

  public static Complex coth(Complex v)
  {
      return reciprocal(tanh(v));
  }
  
  public static Complex asinh(Complex v){
    // asinh(z) = log(z + sqrt(z^2 + 1)).
    return log(add(v, sqrt(addReal(multiply(v, v), 1))));
  }

  public static Complex acosh(Complex v){
    // acosh(z) = log(z + sqrt(z+1) sqrt(z-1)), taking the two square roots separately.
    return log(add(v, multiply(sqrt(add(v, ONE)), sqrt(subtract(v, ONE)))));
  }

  public final double getReal()
  {
    return this.real;
  }

  public final double getImaginary()
  {
    return this.imaginary;
  }

  @Override
  public final String toString(){
    // The default text form is fixed notation with precision 4.
    return formatFixed(this, 4);
  }
}
