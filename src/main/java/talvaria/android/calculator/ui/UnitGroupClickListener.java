/*
 * Handles a tap in the unit-group list. It opens a UnitListDialog for the tapped group and
 * attaches a UnitListDismissListener, which closes the owning group list once a conversion has
 * been made further down the chain. Positions outside the group list are ignored and any exception
 * is swallowed.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import talvaria.android.calculator.core.UnitGroup;

import java.util.List;

/**
 * Opens a UnitListDialog for the tapped group, leaving the list dialog open beneath it.
 */
final class UnitGroupClickListener implements AdapterView.OnItemClickListener {
    final UnitGroupListDialog dialog;
    /**
     * The same list the group adapter displays, so a tapped position indexes the matching group.
     */
    private final List programs;
    private final Context context;
    /**
     * The dialog closed after a conversion completes; UnitGroupListDialog passes itself both here
     * and as dialog.
     */
    private final Dialog owner;

    UnitGroupClickListener(final UnitGroupListDialog dialog,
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
        try {
            if (position >= 0 && position < this.programs.size()) {
                final UnitGroup item = (UnitGroup) this.programs.get(position);
                final UnitListDialog programDialog =
                        new UnitListDialog(this.context, item);
                programDialog.show();
                // Linking the unit list to the owner lets a completed conversion close the group
                // list as well.
                programDialog.setOnDismissListener(new UnitListDismissListener(this, programDialog, this.owner));
            }
        } catch (final Exception e) {
            // Just absorb the exception.
        }
    }
}
