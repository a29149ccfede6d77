package talvaria.android.calculator.core;

/**
 * Told after every change of a CalcState flag, so the annunciators can be redrawn.
 */
public interface CalcObserver {
    public void onStateChanged();
}

// vim: et ts=4 sw=4 :
