package talvaria.android.calculator.core;

/**
 * Told when CalcState.update sets a new status; RpnCalculator resets its data from it.
 */
public interface CalcListener {
    public void onStateChanged();
}

// vim: et ts=4 sw=4 :
