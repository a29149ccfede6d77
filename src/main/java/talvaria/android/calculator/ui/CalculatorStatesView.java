/*
 * Shows the calculator's mode indicators as small text labels placed at coordinates supplied by
 * the keyboard layout. The constructor creates the labels and subscribes the view to Settings for
 * layout changes, to the engine's CalcState for state changes, and to Calculator for recording
 * changes. onLayoutChanged sizes and positions each label and then calls refreshLabels, which
 * reads the current flags and sets texts, colours and the shift and hyp visibility; onStateChanged
 * repeats that refresh. onDetachedFromWindow removes all three subscriptions.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import talvaria.android.calculator.Calculator;
import talvaria.android.calculator.RpnCalculatorActivityBase;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.StringIds;
import talvaria.android.calculator.core.CalcObserver;
import talvaria.android.calculator.core.CalcState;
import talvaria.android.calculator.core.RecordingListener;
import talvaria.android.calculator.core.RpnCalculator;

/**
 * View displaying texts for applied flags like SHIFT, HYP, angle format ...
 */
public final class CalculatorStatesView extends AbsoluteLayout implements
        CalcObserver, RecordingListener, LayoutListener {
    /**
     * The f and g labels share one position, and refreshLabels shows at most one of them.
     */
    private TextView fShiftLabel;
    private TextView gShiftLabel;
    private TextView hypLabel;
    private TextView angleLabel;
    private TextView formatLabel;
    private TextView modeLabel;
    private TextView statusLabel;
    private TextView inverseLabel;
    private TextView memoryLabel;
    private TextView valueLabel;
    /**
     * Fetched once in the constructor for resourceText.
     */
    private Resources resources;

    /**
     * The 12-unit size is only a starting value; onLayoutChanged replaces it with a size fitted to
     * the keyboard.
     */
    private static TextView createLabel(Context context) {
        TextView view = new TextView(context);
        view.setTextSize(12F);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        return view;
    }

    /**
     * Resolves strings that are used as String.format patterns; plain labels pass the resource id
     * straight to setText.
     */
    private String resourceText(int textId) {
        return resources.getString(textId);
    }

    /**
     * Labels are added with default params at the origin; their real positions arrive later
     * through onLayoutChanged.
     */
    public CalculatorStatesView(RpnCalculatorActivityBase context) {
        super(context);
        resources = getResources();
        fShiftLabel = createLabel(context);
        fShiftLabel.setText("f");
        // Colours are ARGB ints for setTextColor; the same constants mark matching states in
        // refreshLabels and onRecordingChanged.
        fShiftLabel.setTextColor(-23296);
        // The f, g and hyp labels start hidden and are shown only by refreshLabels; the other
        // labels start visible.
        fShiftLabel.setVisibility(View.GONE);
        addView(fShiftLabel);
        gShiftLabel = createLabel(context);
        gShiftLabel.setText("g");
        gShiftLabel.setTextColor(-15689027);
        gShiftLabel.setVisibility(View.GONE);
        addView(gShiftLabel);
        hypLabel = createLabel(context);
        hypLabel.setText("hyp");
        hypLabel.setTextColor(-6636272);
        hypLabel.setVisibility(View.GONE);
        addView(hypLabel);
        angleLabel = createLabel(context);
        angleLabel.setText(StringIds.degrees);
        angleLabel.setTextColor(-15689027);
        angleLabel.setVisibility(View.VISIBLE);
        addView(angleLabel);
        modeLabel = createLabel(context);
        modeLabel.setText(StringIds.alg);
        modeLabel.setTextColor(-15689027);
        modeLabel.setVisibility(View.VISIBLE);
        addView(modeLabel);
        // The value, format and status labels get no text until refreshLabels runs.
        valueLabel = createLabel(context);
        valueLabel.setTextColor(-23296);
        valueLabel.setVisibility(View.VISIBLE);
        addView(valueLabel);
        formatLabel = createLabel(context);
        formatLabel.setTextColor(-23296);
        formatLabel.setVisibility(View.VISIBLE);
        addView(formatLabel);
        statusLabel = createLabel(context);
        statusLabel.setTextColor(-23296);
        statusLabel.setVisibility(View.VISIBLE);
        addView(statusLabel);
        memoryLabel = createLabel(context);
        memoryLabel.setText(StringIds.memoryCleared);
        memoryLabel.setTextColor(-15689027);
        memoryLabel.setVisibility(View.VISIBLE);
        addView(memoryLabel);
        inverseLabel = createLabel(context);
        inverseLabel.setText(StringIds.inverse);
        inverseLabel.setTextColor(-15724528);
        inverseLabel.setVisibility(View.VISIBLE);
        addView(inverseLabel);

        // Subscriptions come last because each callback touches the labels, so every label must
        // already be built.
        Settings s = Settings.getInstance();
        s.addListener(this);
        s.getEngine().getFlags().addObserver(this);
        Calculator.getInstance().addRecordingListener(this);
    }

    private void refreshLabels() {
        String format;
        // Flags are fetched from Settings on each refresh, not cached in the view.
        CalcState flags = Settings.getInstance().getEngine().getFlags();
        int f = flags.getModifiers();

        // f and g SHIFT
        if ((f & 1) == 1) {
            this.fShiftLabel.setVisibility(View.VISIBLE);
            this.gShiftLabel.setVisibility(View.GONE);
        } else if ((f & 2) == 2) {
            this.gShiftLabel.setVisibility(View.VISIBLE);
            this.fShiftLabel.setVisibility(View.GONE);
        } else {
            this.fShiftLabel.setVisibility(View.GONE);
            this.gShiftLabel.setVisibility(View.GONE);
        }

        // HYP
        if ((f & 0x100) == 256) {
            this.hypLabel.setVisibility(View.VISIBLE);
        } else {
            this.hypLabel.setVisibility(View.GONE);
        }

        // Angles
        switch (flags.getAngleMode()) {
        // Angle mode 0 shows radians, 1 shows grads, and any other value shows degrees.
        case 0:
            this.angleLabel.setText(StringIds.radians);
            break;
        case 1:
            this.angleLabel.setText(StringIds.grads);
            break;
        default:
            this.angleLabel.setText(StringIds.degrees);
            break;
        }

        // Number of digits
        switch (flags.getDisplayMode()) {
        case 1:
            format = this.resourceText(StringIds.scientificFormat);
            break;
        case 2:
            format = this.resourceText(StringIds.engineeringFormat);
            break;
        default:
            format = this.resourceText(StringIds.normalFormat);
            break;
        }

        // The chosen pattern receives the digit count as its one argument.
        String text = String.format(format, flags.getDigits());
        this.formatLabel.setText(text);

        // Value Mode Base
        switch (flags.getRadix()) {
        case 2:
            this.valueLabel.setText(StringIds.binary);
            break;
        case 8:
            this.valueLabel.setText(StringIds.octal);
            break;
        case 10:
            this.valueLabel.setText(StringIds.decimal);
            break;
        case 16:
            this.valueLabel.setText(StringIds.hexadecimal);
            break;
        default:
            format = this.resourceText(StringIds.baseFormat);
            text = String.format(format, flags.getRadix());
            this.valueLabel.setText(text);
            break;
        }

        // Status
        switch (flags.getStatus()) {
        case 0:
            this.statusLabel.setTextColor(-15689027);
            this.statusLabel.setText(StringIds.paused);
            break;
        case 2:
            this.statusLabel.setTextColor(-61286);
            this.statusLabel.setText(StringIds.error);
            break;
        default:
            this.statusLabel.setTextColor(-23296);
            this.statusLabel.setText(StringIds.running);
            break;
        }

        // Mode
        switch (flags.getNumericMode()) {
        case 0:
            this.modeLabel.setTextColor(-15689027);
            this.modeLabel.setText(StringIds.alg);
            break;
        default:
            this.modeLabel.setTextColor(-15689027);
            this.modeLabel.setText(StringIds.dmy);
            break;
        }

        // Memory
        switch (flags.getPaymentTiming()) {
        case 1:
            this.memoryLabel.setTextColor(-15689027);
            this.memoryLabel.setText(StringIds.memoryEnabled);
            break;
        default:
            this.memoryLabel.setTextColor(-15689027);
            this.memoryLabel.setText(StringIds.memoryCleared);
            break;
        }
    }

    /**
     * Updates the labels display when the calculator state changes.
     */
    @Override
    public final void onStateChanged() {
        // Runs on every CalcState notification, whatever changed.
        this.refreshLabels();
    }

    /**
     * Updates from <code>KeyboardLayout</code> object once it is created.
     */
    @Override
    public final void onLayoutChanged(KeyboardLayout layout) {
        RpnCalculator.log("RpnCalculatorStatesView.activeLayoutChanged");

        RpnCalculator.log("RpnCalculatorStatesView.updateLayout");
        // One size fitted for the f label is applied to every label so that they all match.
        float textSize = layout.getFittedTextSize(this.fShiftLabel);
        int i = 0;

        // F SHIFT
        i = layout.getFlagX();
        int j = layout.getFlagY();
        this.fShiftLabel.setTextSize(textSize);
        this.fShiftLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));

        // G SHIFT
        i = layout.getFlagX();
        j = layout.getFlagY();
        this.gShiftLabel.setTextSize(textSize);
        this.gShiftLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));

        // HYP
        i = layout.getHypX();
        j = layout.getHypY();
        this.hypLabel.setTextSize(textSize);
        this.hypLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));

        // Angle mode
        i = layout.getAnglesX();
        j = layout.getAnglesY();
        this.angleLabel.setTextSize(textSize);
        this.angleLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        // A position of exactly (0,0) hides the label; the same rule is applied to the format,
        // status, mode, memory and inverse labels below.
        if (i == 0 && j == 0) {
            this.angleLabel.setVisibility(View.GONE);
        } else {
            this.angleLabel.setVisibility(View.VISIBLE);
        }

        // Value Base
        this.valueLabel.setTextSize(textSize);
        // The value label is hidden on every layout change, and refreshLabels only sets its text,
        // so it stays hidden.
        this.valueLabel.setVisibility(View.GONE);

        // Format
        i = layout.getFormatX();
        j = layout.getFormatY();
        this.formatLabel.setTextSize(textSize);
        this.formatLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        if (i == 0 && j == 0) {
            this.formatLabel.setVisibility(View.GONE);
        } else {
            this.formatLabel.setVisibility(View.VISIBLE);
        }

        // Status
        i = layout.getModeX();
        // The status label takes the layout's mode position.
        j = layout.getModeY();
        this.statusLabel.setTextSize(textSize);
        this.statusLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        if (i == 0 && j == 0) {
            this.statusLabel.setVisibility(View.GONE);
        } else if (Settings.getInstance().isFinancialOnly()) {
            this.statusLabel.setVisibility(View.GONE);
        } else {
            this.statusLabel.setVisibility(View.VISIBLE);
        }

        // Mode
        i = layout.getDmyX();
        // The mode label takes the dmy position.
        j = layout.getDmyY();
        this.modeLabel.setTextSize(textSize);
        this.modeLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        if (i == 0 && j == 0) {
            this.modeLabel.setVisibility(View.GONE);
        } else {
            this.modeLabel.setVisibility(View.VISIBLE);
        }

        // Memory
        i = layout.getPmtX();
        // The memory label takes the pmt position.
        j = layout.getPmtY();
        this.memoryLabel.setTextSize(textSize);
        this.memoryLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        if (i == 0 && j == 0) {
            this.memoryLabel.setVisibility(View.GONE);
        } else {
            this.memoryLabel.setVisibility(View.VISIBLE);
        }

        // INV
        i = layout.getMacroX();
        // The inverse label takes the macro position.
        j = layout.getMacroY();
        this.inverseLabel.setTextSize(textSize);
        this.inverseLabel.setLayoutParams(new AbsoluteLayoutParams(
                AbsoluteLayoutParams.WRAP_CONTENT,
                AbsoluteLayoutParams.WRAP_CONTENT, i, j));
        if (i == 0 && j == 0) {
            this.inverseLabel.setVisibility(View.GONE);
        } else {
            this.inverseLabel.setVisibility(View.VISIBLE);
        }

        // The refresh comes after positioning and changes only f, g and hyp visibility, so the
        // hides made here stay in effect.
        this.refreshLabels();
    }

    /**
     * Highlights the inverse label while the mode is enabled.
     */
    @Override
    public final void onRecordingChanged(boolean enabled) {
        // Only the inverse label's colour changes; its text stays the same.
        if (enabled != true) {
            this.inverseLabel.setTextColor(-15724528);
        } else {
            this.inverseLabel.setTextColor(-61286);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        RpnCalculator.log("RpnCalculatorStatesView.onDetachedFromWindow");

        // Removes the three subscriptions made in the constructor so that none of them calls into
        // the view after it leaves the window; super is called last.
        Settings s = Settings.getInstance();
        s.removeListener(this);
        s.getEngine().getFlags().removeObserver(this);
        Calculator.getInstance().removeRecordingListener(this);
        super.onDetachedFromWindow();
    }
}

// vim: et ts=4 sw=4 :
