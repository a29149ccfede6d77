package talvaria.android.calculator.core;

/**
 * Receives the new mode state on each change.
 */
public interface ModeListener {
    public void onModeChanged(boolean mode);
}
