/*
 * Holds no members, so it registers no calculator functions.
 */
package talvaria.android.calculator.core;

public final class CalcCoreFunctionsMacros {
}
