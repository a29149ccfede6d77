package talvaria.android.calculator.ui;

/**
 * Wraps the owner's onLongPress so it can run wherever a Runnable is accepted.
 */
final class UpdateRunnable implements Runnable {
    final KeyboardView owner;

    UpdateRunnable(KeyboardView view) {
        owner = view;
    }

    @Override
    public final void run() {
        owner.onLongPress();
    }
}

// vim: et ts=4 sw=4 :
