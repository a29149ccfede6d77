/*
 * Runs when a unit list dialog closes. Only if a completed conversion marked that dialog as
 * changed does it dismiss the group list dialog too. Cancelling the unit list leaves the group
 * list open.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.DialogInterface;

final class UnitListDismissListener implements DialogInterface.OnDismissListener {

    final UnitGroupClickListener parentListener;
    private final UnitListDialog editDialog;
    private final Dialog listDialog;

    UnitListDismissListener(final UnitGroupClickListener parentListener,
                           final UnitListDialog editDialog,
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
