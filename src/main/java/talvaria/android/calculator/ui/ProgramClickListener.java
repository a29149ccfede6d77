package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import talvaria.android.calculator.core.UnitGroup;

import java.util.List;

/**
 * Opens a ProgramEditDialog for the tapped group, leaving the list dialog open beneath it.
 */
final class ProgramClickListener implements AdapterView.OnItemClickListener {
    final ProgramListDialog dialog;
    private final List programs;
    private final Context context;
    private final Dialog owner;

    ProgramClickListener(final ProgramListDialog dialog,
                         final List programs,
                         final Context context, final Dialog owner) {
        this.dialog = dialog;
        this.programs = programs;
        this.context = context;
        this.owner = owner;
    }

    public void onItemClick(final AdapterView parent,
                            final View view,
                            final int position,
                            final long identifier) {
        // Exceptions are swallowed, so a failed open leaves the list as it was.
        try {
            if (position >= 0 && position < this.programs.size()) {
                final UnitGroup item = (UnitGroup) this.programs.get(position);
                final ProgramEditDialog programDialog =
                        new ProgramEditDialog(this.context, item);
                programDialog.show();
                // The owner closes only if the edit reports a change, so one unit choice closes
                // the picker, the editor and the list in turn.
                programDialog.setOnDismissListener(new ProgramDismissListener(this, programDialog, this.owner));
            }
        } catch (final Exception e) {
            // Just absorb the exception.
        }
    }
}
