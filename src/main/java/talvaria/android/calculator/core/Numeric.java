/*
 * Empty common supertype of BigNum and Complex.
 */
package talvaria.android.calculator.core;

public abstract class Numeric {
	
}
