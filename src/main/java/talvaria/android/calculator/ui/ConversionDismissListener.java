/*
 * Reacts to the conversion picker closing. Only when the picker's chosen flag is set does it mark
 * the unit list dialog as changed and dismiss it, which lets UnitListDismissListener close the
 * group list too. A cancelled picker leaves the unit list open.
 */
package talvaria.android.calculator.ui;

import android.content.DialogInterface;

final class ConversionDismissListener implements DialogInterface.OnDismissListener {

    final SourceUnitClickListener clickListener;
    private final ConversionDialog picker;
    private final UnitListDialog programDialog;

    ConversionDismissListener(final SourceUnitClickListener clickListener,
                               final ConversionDialog picker,
                               final UnitListDialog programDialog) {
        this.clickListener = clickListener;
        this.picker = picker;
        this.programDialog = programDialog;
    }

    public void onDismiss(final DialogInterface dialogInterface) {

        if (this.picker.getChosen()) {
            // Program has been changed.
            this.programDialog.changed = true;

            // UnitListDismissListener checks the changed flag when this dialog closes.
            this.programDialog.dismiss();
        }
    }
}
