/*
 * Shows the calculator's current value, or a prompt in its place, as one right-aligned line inside
 * a horizontal scroller. It registers itself with Settings as layout listener and presenter and
 * with the engine's stack as stack listener, and onDetachedFromWindow undoes all three. Stack
 * changes redraw the value from the engine. Layout changes move the scroller to the layout's
 * display area and fit the text size to its height. Tapping either text sends the options-menu
 * command.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvaria.android.calculator.RpnCalculatorActivityBase;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.RpnCalculator;
import talvaria.android.calculator.core.RpnStack;
import talvaria.android.calculator.core.StackListener;
import talvaria.android.calculator.core.Value;

public final class RpnDisplayView extends AbsoluteLayout implements StackListener, DisplayPresenter, LayoutListener {
    private TextView altText;
    private LinearLayout row;
    private HorizontalScrollView scroller;
    private Typeface typeface;
    private TextView valueText;

    public RpnDisplayView(RpnCalculatorActivityBase activity) {
        super(activity);
        // Set before createTextView, which reads this field for both text views.
        this.typeface = Typeface.MONOSPACE;
        this.scroller = new HorizontalScrollView(activity);
        this.scroller.setPadding(0, 0, 0, 0);
        addView(this.scroller);
        this.row = new LinearLayout(activity);
        // The value stays at the right edge.
        this.row.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.row.setOrientation(LinearLayout.HORIZONTAL);
        this.row.setPadding(0, 0, 0, 0);
        this.scroller.addView(this.row);
        // Both text views share this params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.valueText = createTextView(activity);
        this.valueText.setText("");
        this.valueText.setTextColor(Color.BLACK);
        this.valueText.setVisibility(View.VISIBLE);
        this.valueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.valueText.setLines(1);
        this.valueText.setLayoutParams(params);
        this.valueText.setPadding(0, 0, 0, 0);
        this.row.addView(this.valueText);
        this.altText = createTextView(activity);
        this.altText.setText("");
        this.altText.setTextColor(Color.BLACK);
        // The alternate text starts hidden and only showPrompt shows it.
        this.altText.setVisibility(View.GONE);
        this.altText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.altText.setLines(1);
        this.altText.setLayoutParams(params);
        this.altText.setPadding(0, 0, 0, 0);
        this.row.addView(this.altText);
        Settings settings = Settings.getInstance();
        settings.addListener(this);
        settings.setPresenter(this);
        settings.getEngine().getStack().addListener(this);
    }

    /**
     * Every text view gets an OptionsClickListener, so tapping the display opens the options menu.
     */
    private TextView createTextView(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(18.0f);
        view.setTypeface(this.typeface, Typeface.NORMAL);
        view.setOnClickListener(new OptionsClickListener(this));
        return view;
    }

    @Override
    protected final void onDetachedFromWindow() {
        RpnCalculator.log("RpnCalculatorDisplayView.onDetachedFromWindow");
        Settings settings = Settings.getInstance();
        settings.removeListener(this);
        settings.setPresenter(null);
        settings.getEngine().getStack().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onStackChanged() {
        showCurrentValue();
    }

    @Override
    public final void showMessage(int messageId) {
        // messageId is a string resource. The prompt state is left as it is, so while a prompt
        // shows, the message stays hidden until hidePrompt.
        this.valueText.setText(messageId);
    }

    @Override
    public final void showText(String s) {
        // Also stored in Settings, unlike showMessage and showCurrentValue, which only update the
        // view.
        Settings.getInstance().setDisplayText(s);
        this.valueText.setText(s);
    }

    @Override
    public final void onLayoutChanged(KeyboardLayout view) {
        int width = view.getDisplayWidth();
        int height = view.getDisplayHeight();
        int xpos = view.getDisplayX();
        int ypos = view.getDisplayY();
        // The scroller, not the row, is placed in the layout's display rectangle. Both texts get
        // the same fitted size, so swapping to a prompt keeps the line height.
        this.scroller.setLayoutParams(new AbsoluteLayoutParams(width, height, xpos, ypos));
        float mainFontSize = view.getTextSize();
        // fitTextSize is given the value view and the display height, starting from the layout's
        // text size.
        float textSize = KeyboardLayout.fitTextSize(this.valueText, height, mainFontSize);
        this.valueText.setTextSize(textSize);
        this.altText.setTextSize(textSize);
    }

    @Override
    public final void hidePrompt() {
        // Shows the value text again and hides the alternate text, undoing showPrompt.
        this.valueText.setVisibility(View.VISIBLE);
        this.altText.setVisibility(View.GONE);
    }

    @Override
    public final void showPrompt(int promptId) {
        this.altText.setText(promptId);
        this.altText.setVisibility(View.VISIBLE);
        this.valueText.setVisibility(View.GONE);
    }

    @Override
    public final void showCurrentValue() {
        // The editing display and the stack top are both formatted with the engine's current
        // flags.
        RpnCalculator rpn = Settings.getInstance().getEngine();
        RpnStack stack = rpn.getStack();
        Value display = rpn.getDisplay();
        // During entry the partial number is shown; otherwise the stack top.
        if (display.isEditing()) {
            this.valueText.setText(display.format(rpn.getFlags()));
        } else {
            this.valueText.setText(stack.peek().format(rpn.getFlags()));
        }
    }
}
