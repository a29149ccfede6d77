package talvaria.android.calculator.ui;

import android.content.DialogInterface;

/**
 * Passes a successful pick upward: it marks the edit dialog changed, then dismisses it.
 */
final class ProgramEditDismissListener implements DialogInterface.OnDismissListener {

    final ProgramEditClickListener clickListener;
    private final FunctionPickerDialog picker;
    private final ProgramEditDialog programDialog;

    ProgramEditDismissListener(final ProgramEditClickListener clickListener,
                               final FunctionPickerDialog picker,
                               final ProgramEditDialog programDialog) {
        this.clickListener = clickListener;
        this.picker = picker;
        this.programDialog = programDialog;
    }

    public void onDismiss(final DialogInterface dialogInterface) {

        if (this.picker.getChosen()) {
            // Program has been changed.
            this.programDialog.changed = true;

            // ProgramDismissListener checks the changed flag when this dialog closes.
            this.programDialog.dismiss();
        }
    }
}
