/*
 * Handles a tap on a unit in the unit list dialog by opening a ConversionDialog that converts from
 * the tapped unit within the same group. The dismiss listener attached to the picker closes the
 * unit list once a conversion is made. Out-of-range positions are ignored and exceptions are
 * swallowed.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import talvaria.android.calculator.core.Unit;

final class SourceUnitClickListener implements AdapterView.OnItemClickListener {


    final UnitListDialog dialog;

    private final Context context;
    /**
     * UnitListDialog passes itself as both dialog and editDialog.
     */
    private final UnitListDialog editDialog;

    SourceUnitClickListener(final UnitListDialog dialog, final Context context,
                             final UnitListDialog editDialog) {
        this.dialog = dialog;
        this.context = context;
        this.editDialog = editDialog;
    }

    public void onItemClick(final AdapterView parent, final View view,
                            final int position, final long identifier) {
        try {
            if (position >= 0 && position < this.dialog.program.getUnits().size()) {
                final Unit item = (Unit) this.dialog.program.getUnits().get(position);
                final ConversionDialog picker =
                        new ConversionDialog(this.context, this.dialog.program, item);
                picker.show();
                // Links this picker to the unit list, so a completed conversion can close that
                // list in turn.
                picker.setOnDismissListener(new ConversionDismissListener(this, picker, this.editDialog));
            }
        } catch (final Exception e) {
            // Just absorb the exception.
        }
    }
}
