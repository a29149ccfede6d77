/*
 * Builds the calculator engine around one CalcState: a four-level stack, registers, statistics, a
 * finance solver and a display value. It listens to that state so that status changes reset these
 * parts. Status 0 restores everything to the shared zero value; status 1 resets values in place
 * and drops the imaginary parts of the statistics sums.
 */
package talvaria.android.calculator.core;

import android.util.Log;

/**
 * Pure non-UI RPN calculator engine that will centralize the data.
 */
public final class RpnCalculator implements CalcListener {
    private final CalcState flags = new CalcState();
    private final Statistics statistics;
    private final FinanceSolver financeSolver;
    private final RpnStack stack;
    private final Registers registers;
    private final Value initialValue;
    /**
     * Static, so it gates logging for all instances; when false the helpers also skip
     * String.format.
     */
    private static boolean loggingEnabled = true;
    private Value display;

    public RpnCalculator() {
        // One zero value instance is shared as the fill of all four stack levels and as the
        // default for lastX and unset registers.
        initialValue = new Value(flags, new Complex(0.0, 0.0));
        stack = new RpnStack(initialValue);
        display = new Value(flags);
        registers = new Registers(initialValue);
        statistics = new Statistics(flags);
        financeSolver = new FinanceSolver();
        // Registered last, since onStateChanged touches every component built above.
        flags.addListener(this);
    }

    public static void log(String s) {
        if (loggingEnabled)
            Log.v("RpnCalculator", s);
    }

    public static void logFormatted(String format, Object arg) {
        if (loggingEnabled)
            Log.v("RpnCalculator", String.format(format, arg));
    }

    public static void logFormatted(String format, Object arg1, Object arg2) {
        if (loggingEnabled)
            Log.v("RpnCalculator", String.format(format, arg1, arg2));
    }

    @Override
    public final void onStateChanged() {
        switch (flags.getStatus()) {
        case 0:
            reset();
            break;
        case 1:
            registers.resetAll();
            statistics.dropImaginaryParts();
            stack.resetItems();
            display.reset();
            break;
        }
    }

    public final void reset() {
        stack.fill(initialValue);
        statistics.reset();
        financeSolver.reset();
        registers.reset(initialValue);
        display.clear();
    }

    public final CalcState getFlags() {
        return flags;
    }

    public final RpnStack getStack() {
        return stack;
    }

    public final Registers getRegisters() {
        return registers;
    }

    public final Statistics getStatistics() {
        return statistics;
    }

    public final FinanceSolver getFinanceSolver() {
        return financeSolver;
    }

    public final Value getDisplay() {
        return display;
    }

    public final void clearDisplay() {
        // Replaces the object rather than clearing it, so a reference obtained earlier from
        // getDisplay keeps the old value.
        display = new Value(flags);
    }
}

// vim: et ts=4 sw=4 :
