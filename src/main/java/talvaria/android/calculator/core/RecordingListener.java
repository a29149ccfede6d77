/*
 * Callback for recording on/off changes; CalculatorStatesView uses it to recolour a label.
 */
package talvaria.android.calculator.core;

public interface RecordingListener {
    public void onRecordingChanged(boolean recording);
}
