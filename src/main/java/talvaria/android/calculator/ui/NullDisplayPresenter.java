/*
 * Gives every caller one shared DisplayPresenter that does nothing with what it is told.
 */
package talvaria.android.calculator.ui;

/**
 * Null-object DisplayPresenter: every callback ignores its arguments and does nothing.
 */
public final class NullDisplayPresenter implements DisplayPresenter {
    private static NullDisplayPresenter instance;

    private NullDisplayPresenter() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static NullDisplayPresenter getInstance() {
        if (instance == null) {
            instance = new NullDisplayPresenter();
        }
        return instance;
    }

    @Override
    public final void showMessage(int messageId) {
    }

    @Override
    public final void showText(String text) {
    }

    @Override
    public final void hidePrompt() {
    }

    @Override
    public final void showPrompt(int promptId) {
    }

    @Override
    public final void showCurrentValue() {
    }
}
