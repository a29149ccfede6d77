package talvaria.android.calculator.ui;

/**
 * Null-object InputListener: every callback ignores its arguments and does nothing.
 */
public final class NullDisplayListener implements InputListener {
    private static NullDisplayListener instance;

    private NullDisplayListener() {
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static NullDisplayListener getInstance() {
        if (instance == null) {
            instance = new NullDisplayListener();
        }
        return instance;
    }

    @Override // talvaria.android.calculator.ui.InputListener
    public final void onIndexChosen(int index) {
    }

    @Override // talvaria.android.calculator.ui.InputListener
    public final void onStringChosen(String s) {
    }

    @Override // talvaria.android.calculator.ui.InputListener
    public final void onCleared() {
    }

    @Override // talvaria.android.calculator.ui.InputListener
    public final void onPositionChanged(int position) {
    }

    @Override // talvaria.android.calculator.ui.InputListener
    public final void onCompleted() {
    }
}
