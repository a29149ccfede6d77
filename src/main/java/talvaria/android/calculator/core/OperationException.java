package talvaria.android.calculator.core;

/**
 * Checked exception carrying only a message.
 */
public final class OperationException extends Exception {
    public OperationException(String msg) {
        super(msg);
    }
}

// vim: et ts=4 sw=4 :
