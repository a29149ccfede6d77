package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.UnitGroup;

/**
 * Lists a group's units. Tapping one opens a ConversionDialog that converts from that unit.
 */
public final class UnitListDialog extends Dialog {

    //
    // VARIABLES.
    //
    final UnitGroup program;
    /**
     * Set only by ConversionDismissListener when the picker made a choice. UnitListDismissListener
     * reads it to close the list.
     */
    boolean changed = false;

    //
    // CONSTRUCTORS.
    //
    public UnitListDialog(final Context context, final UnitGroup program) {
        super(context);
        this.program = program;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.unitListDialog);
        setCanceledOnTouchOutside(true);

    }

    public boolean getChanged() {
        return this.changed;
    }

    //
    // UI SUPPORT.
    //

    /**
     * Dialog is being shown.
     */
    @Override
    protected void onStart() {
        super.onStart();

        final Context context = getContext();

        final ListView listView = findViewById(ResourceIds.unitList);
        if (listView != null) {

            // Uses the same list id and row layout as ConversionDialog, but is filled by
            // UnitListAdapter.
            final UnitListAdapter adapter = new UnitListAdapter(context,
                    this.program, LayoutIds.unitItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SourceUnitClickListener(this, context, this));
        }
    }

    /** Dialog is being hidden. */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
