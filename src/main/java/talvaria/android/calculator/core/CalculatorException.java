package talvaria.android.calculator.core;

/**
 * Checked exception with no message or extra state.
 */
public final class CalculatorException extends Exception {
}

// vim: et ts=4 sw=4 :
