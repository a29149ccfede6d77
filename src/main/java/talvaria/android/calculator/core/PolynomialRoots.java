/*
 * Finds the complex roots of polynomials of degree up to four in closed form. solveCubic uses
 * Cardano's formula or the cosine method depending on the discriminant, and falls back to
 * solveQuadratic when the leading coefficient is zero. solveQuartic shifts the variable to remove
 * the cubic term and passes the result to solveDepressedQuartic. That method solves the resolvent
 * cubic, takes the square root of a nonzero resolvent root and splits the quartic into two
 * quadratics. A null result means no usable resolvent root was found.
 */
package talvaria.android.calculator.core;

import talvaria.android.SpecialMath;

public final class PolynomialRoots {
	
	// Solves the depressed quartic x^4 + b x^2 + c x + e = 0 through its resolvent cubic
	private static Complex[] solveDepressedQuartic(double b, double c, double e){
		
		// Resolvent cubic z^3 + 2b z^2 + (b^2 - 4e) z - c^2. Any nonzero root z gives p = sqrt(z)
		// for the split (x^2 + p x + r)(x^2 - p x + s).
		final Complex[] resolved = solveCubic(1, 2 * b, (b * b - 4 * e), -(c * c));
		
		Complex[] result = resolved;
		
		if ((resolved != null) && (resolved.length > 0)){
		
		    Complex zp = Complex.ZERO;
		    
			// Keeps the first resolvent root whose square root is nonzero.
			for (Complex zi : resolved)
				if (!Complex.isZero(zi)){
					zp = Complex.sqrt(zi);
					if (!Complex.isZero(zp))
					    break;
				}
			
		    // Without a nonzero p the division c/p below is impossible, so null is returned. For
		    // example, b = c = e = 0 gives the resolvent z^3 = 0.
		    if (Complex.isZero(zp)){
		    	return null;
		    }
		    
		    final Complex zq = Complex.multiply(zp, zp);
			final Complex z = Complex.add(new Complex(b, 0), zq);
			final Complex x = Complex.divide(new Complex(c, 0), zp);
			final Complex a1 = Complex.negate(zp);
			// b2 = r and b1 = s are the constant terms of the two factors, chosen so that r + s =
			// b + p^2 and s - r = c/p.
			Complex b1 = Complex.divideReal(Complex.add(z, x), 2);
			Complex b2 = Complex.divideReal(Complex.subtract(z, x), 2);
			
			final Complex[] bi = solveQuadratic(Complex.ONE, zp, b2);
			final Complex[] bj = solveQuadratic(Complex.ONE, a1, b1);
			
			// Joins the two roots of each factor, giving four roots in total.
			result = new Complex[bi.length + bj.length];
			
			int index = 0;
			
			for (Complex zi : bi)
				result[index++] = zi;
			for (Complex zi : bj)
				result[index++] = zi;
			
		}
		
		return result;
		
	}
	
	public static Complex[] solveQuadratic(Complex a, Complex b, Complex c){
	    
	  // The quadratic formula is evaluated in complex arithmetic, so a negative discriminant gives
	  // conjugate roots: x^2 + 1 gives i and -i. A zero a makes the division by 2a produce
	  // infinities or NaN.
	  final Complex delta = Complex.sqrt(Complex.subtract(Complex.multiply(b, b), Complex.multiply(Complex.scale(4, a), c)));
	    
	  final Complex twoA = Complex.scale(2, a);
	
	  return new Complex[] {	      
	      Complex.divide(Complex.subtract(delta, b), twoA),  
	      Complex.divide(Complex.negate(Complex.add(delta, b)), twoA)
	  };  
	     
	}
	
    public static Complex[] solveCubic(double a, double b, double c, double e) {
    	
	    Complex[] resolved = null;
	
	    if (!SpecialMath.isZero(a)){
	   
		   double temp[] = null;
		   
		   // Dividing by a gives the monic form. invP and invQ are p and q of the depressed cubic
		   // t^3 + p t + q after x = t - b/(3a).
		   final double normB = b / a;
		   final double normC = c / a;
	    	final double invQ = 2 * normB * normB * normB / 27 - normB * normC / 3 + e / a;
	    	final double invP = normC - normB * normB / 3;
	    	 // delta = q^2/4 + p^3/27. At or above zero, Cardano's real cube roots are used. Below
	    	 // zero, the three real roots come from the cosine form.
	    	 final double delta = (invQ * invQ / 4) + (invP * invP * invP / 27);
	    	if (delta >= 0)
	    	{
	    		final double squareDelta = Math.sqrt(delta);
		    	final double u1 = (-invQ / 2) + squareDelta;
		    	final double u2 = (-invQ / 2) - squareDelta;
		    	// signum times |u|^(1/3) gives a real cube root for a negative u as well, because
		    	// Math.pow of a negative base with a fractional exponent is NaN.
		    	temp = new double[]{Math.signum(u1) * Math.pow(Math.abs(u1), 1 / 3.0), Math.signum(u2) * Math.pow(Math.abs(u2), 1 / 3.0)}; 
	    	}
	    	
		    Complex[] res = null;
	    	
	    	if (temp == null){	    		
    	    	// delta < 0 forces p < 0, so this root is real, and the roots are t = 2 sqrt(-p/3)
    	    	// cos(phi/3 + 2k pi/3). For x^3 - 6x^2 + 11x - 6, p = -1, q = 0 and phi = pi/2,
    	    	// giving t = 1, -1, 0.
    	    	final double squareMinusP = Math.sqrt(-(invP * invP * invP / 27));
    	        final double phi = Math.acos(-(invQ / 2) / squareMinusP);
    	    	final double invx = 2 * Math.pow(squareMinusP, 1 / 3.0);
    	    	final double p3 = phi / 3;
    	    	
    	    	res = new Complex[]{
          	      new Complex(invx * Math.cos(p3), 0),
          	      new Complex(invx * Math.cos(p3 + 2 * Math.PI / 3), 0),
          	      new Complex(invx * Math.cos(p3 + 4 * Math.PI / 3), 0)
    	    	};	    	    	 
	    	}else{
	    		Complex u1 = new Complex(temp[0], 0);
    	    	Complex u2 = new Complex(temp[1], 0);
    	    	// z1 is the cube root of unity -1/2 + i sqrt(3)/2, and z2 is its conjugate. The
    	    	// other two roots are u1 z1 + u2 z2 and u1 z2 + u2 z1.
    	    	Complex z1 = new Complex(-0.5f, Math.sqrt(3) / 2f);
    	    	Complex z2 = Complex.conjugate(z1);
    	    	Complex z3 = Complex.multiply(u1, z1);   	    	
    	    	Complex l = Complex.multiply(u2, z1);
    	    	Complex r = Complex.multiply(u1, z2);
    	        Complex z5 = Complex.multiply(u2, z2);
    	    	    
    	    	res = new Complex[]{
          	      Complex.add(u1, u2),
          	      Complex.add(z3, z5),
          	      Complex.add(r, l)
    	    	};
	    	}
	    	
    	    resolved = new Complex[res.length];
    	    
    	    // Undoes the substitution by shifting every root by -b/(3a). In the example above the
    	    // shift is +2, so 1, -1, 0 become 3, 1, 2.
    	    Complex by3 = new Complex(normB / 3, 0);
    	    
    	    int index = 0;
    	    
   	      	for (Complex temr : res){
	   	     	Complex value = Complex.subtract(temr, by3);
        	   
           	 	resolved[index++] = value;
   	      	}
	
	 }
	else
	{
		// With a zero a, the cubic drops to b x^2 + c x + e and its two roots are returned.
		resolved = solveQuadratic(new Complex(b, 0), new Complex(c, 0), new Complex(e, 0));
	}
	
    return resolved;
    	
    }
    
    
    /// Équation de la forme x4+px^3+qx^2+rx+s = 0
    public static Complex[] solveQuartic(double A, double B, double C, double D) 
    { 
    	Complex[] result = null;
    	    	
    	if (SpecialMath.isZero(1)){
    		result = solveCubic(A, B, C, D);
    		
    	} else {

    		final double a = A / 1;
    		final double b = B / 1;
    		final double c = C / 1;
    		final double d = D / 1;
    	
    		// With no cubic term the quartic is already depressed and is solved directly.
    		if (SpecialMath.isZero(a))
    		{
    			result = solveDepressedQuartic(b, c, d);
    		} else{

    	    // coefficients of the depressed quartic obtained with x = y - a / 4
    	    final double p3 = 5 * a * a / 16;
    	    // The code writes these as sums of partial terms, but they come to p2 = b - 3a^2/8, p1
    	    // = a^3/8 - ab/2 + c and p0 = d - 3a^4/256 + a^2 b/16 - ac/4.
    	    final double p2 = b - p3 - (a * a / 16);
    	    final double p1 = (3 * a * a * a / 64) - (a * b / 4) + c - (a * b / 4) + (5 * a * a * a / 64);
    	    final double p0 = (b * (a * a) / 16) + (d - (3 * a * a * a * a / 256)) - (c * a / 4);
        
    	    final Complex[] roots = solveDepressedQuartic(p2, p1, p0);
	
    	    if (roots != null){	    		
    	    	
    	    	// Each root y is turned back into x = y - a/4 in place in the roots array.
    	    	final double offset = -a / 4;
        	    int index = 0;	
    		
    	    	for (Complex r : roots)
    	    		roots[index++] = Complex.addReal(r, offset);
    	    }
    	    
    	    result = roots;    	    	   	    

    		}
    	}

    	// A null from solveDepressedQuartic reaches the caller unchanged.
    	return result;
    	
    }
}
