/*
 * Handles a tap in the conversion picker's list. The tapped position selects the target unit from
 * the picker's group, and the calculator converts from the picker's source unit into it. The
 * dialog is then marked as chosen and dismissed. Positions outside the unit list do nothing, and
 * an exception anywhere is swallowed, leaving the dialog open and unmarked.
 */
package talvaria.android.calculator.ui;

import android.view.View;
import android.widget.AdapterView;

import talvaria.android.calculator.Calculator;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.Unit;

final class ConversionClickListener implements
        AdapterView.OnItemClickListener {

    //
    // VARIABLES.
    //
    final ConversionDialog picker;

    /**
     * ConversionDialog passes itself for both this and picker, so both fields refer to one dialog.
     */
    private final ConversionDialog pickerDialog;

    //
    // CONSTRUCTORS.
    //
    ConversionClickListener(final ConversionDialog picker,
                                final ConversionDialog pickerDialog) {
        this.picker = picker;
        this.pickerDialog = pickerDialog;
    }

    public void onItemClick(final AdapterView parent, final View view,
                            final int position, final long identifier) {
        try {
            if (position >= 0 && position < this.picker.program.getUnits().size()) {
                final Settings settings = Settings.getInstance();
                final Unit function = (Unit) this.picker.program.getUnits().get(position);
                final Calculator calculator = Calculator.getInstance();
                calculator.enterUnitConversion(settings, this.picker.function, function);

                // Set before dismiss() so that ConversionDismissListener, which reads this flag
                // when the dialog closes, sees the choice.
                this.pickerDialog.chosen = true;
                this.pickerDialog.dismiss();
            }
        } catch (final Exception e) {
            // Just absorb the exception.
        }
    }
}
