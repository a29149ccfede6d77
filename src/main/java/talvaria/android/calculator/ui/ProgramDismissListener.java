package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Closes the group list once the edit dialog reports a change. Otherwise the list stays open for
 * another choice.
 */
final class ProgramDismissListener implements DialogInterface.OnDismissListener {

    final ProgramClickListener parentListener;
    private final ProgramEditDialog editDialog;
    private final Dialog listDialog;

    ProgramDismissListener(final ProgramClickListener parentListener,
                           final ProgramEditDialog editDialog,
                           final Dialog listDialog) {
        this.parentListener = parentListener;
        this.editDialog = editDialog;
        this.listDialog = listDialog;
    }

    public void onDismiss(final DialogInterface dialogInterface) {

        if (this.editDialog.getChanged()) {
            this.listDialog.dismiss();
        }
    }
}
