package talvaria.android.calculator.ui;

import talvaria.android.calculator.RpnCalculatorActivityBase;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.RpnCalculator;

/**
 * Root view with a fixed dark background and three overlapping children, all sized and centred
 * from the active keyboard layout.
 */
public final class RpnCalculatorView extends AbsoluteLayout
        implements LayoutListener {

    //
    // VARIABLES.
    //
	private final RpnCalculatorActivityBase activity;
    private KeyboardView keyboardView;
    private RpnDisplayView displayView;
    private CalculatorStatesView statesView;

	//
	// CONSTRUCTORS.
	//

    public RpnCalculatorView(final RpnCalculatorActivityBase activity) {
        super(activity);
        this.activity = activity;
        keyboardView = new KeyboardView(activity);
        addView(keyboardView);
        displayView = new RpnDisplayView(activity);
        addView(displayView);
        statesView = new CalculatorStatesView(activity);
        // Children draw in the order they were added, so the annunciators are drawn over the display
        // and the keyboard.
        addView(statesView);
        setBackgroundColor(0xFF1D1D1D);
        // ViewGroups skip onDraw by default. Clearing this flag lets this view draw itself.
        setWillNotDraw(false);
        Settings.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        Settings.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayoutChanged(final KeyboardLayout layout) {

        final Settings settings = Settings.getInstance();
        final int maxWidth = settings.getDisplayWidth();
        final int maxHeight = settings.getDisplayHeight();

        final KeyboardLayout kb = Settings.getInstance().getActiveLayout();
        final int viewWidth = kb.getScaledWidth();
        final int viewHeight = kb.getScaledHeight();

        // Centres the view. For example, 480 and 400 give x = 40. Integer division drops an odd
        // pixel, and a view larger than the limit gets a negative offset.
        final int x = (maxWidth - viewWidth) / 2;
        final int y = (maxHeight - viewHeight) / 2;
        AbsoluteLayoutParams layoutParams = new AbsoluteLayoutParams(
                viewWidth, viewHeight, x, y);

        // The display and the annunciators share one params object, so they occupy identical
        // bounds. The keyboard reaches the screen's edge, where it draws the secondary keys.
        statesView.setLayoutParams(layoutParams);
        displayView.setLayoutParams(layoutParams);
        keyboardView.setLayoutParams(new AbsoluteLayoutParams(maxWidth - x, maxHeight - y, x, y));
        // A change made inside a layout pass (onSizeChanged) needs one more pass to be measured.
        post(new Runnable() {
            public void run() {
                requestLayout();
            }
        });

    }

    @Override
    protected void onSizeChanged(final int newWidth, final int newHeight,
                                 final int oldWidth, final int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        RpnCalculator.logFormatted("RpnCalculatorView.onSizeChanged(%1$d,%2$d)",
                newWidth, newHeight);

        // Every size change asks the activity to pick a layout for the new dimensions.
        if (this.activity != null) {
            this.activity.selectLayout(newWidth, newHeight);
        }
    }
}
