/*
 * A dialog with no title bar that lists every unit of one group, each showing the top stack value
 * converted from a given source unit. The list is rebuilt with UnitConversionAdapter each time the
 * dialog starts. Taps go to a ConversionClickListener, which converts, sets the chosen flag and
 * dismisses. Whoever handles the dismissal reads the flag through getChosen().
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.Unit;
import talvaria.android.calculator.core.UnitGroup;

public final class ConversionDialog extends Dialog {

    //
    // VARIABLES.
    //
    final UnitGroup program;
    final Unit function;
    /**
     * Set only by ConversionClickListener after a conversion succeeds.
     * ConversionDismissListener reads it once this dialog closes.
     */
    boolean chosen = false;

    //
    // CONSTRUCTORS.
    //
    public ConversionDialog(final Context context, final UnitGroup program,
                                final Unit function) {
        super(context);
        this.program = program;
        this.function = function;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.unitListDialog);
        // A touch outside closes the dialog without setting chosen, so ConversionDismissListener
        // treats it as a cancel and leaves the unit list open.
        setCanceledOnTouchOutside(true);

    }

    public boolean getChosen() {
        return this.chosen;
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

        final ListView listView = findViewById(ResourceIds.unitList);
        if (listView != null) {

            final UnitConversionAdapter adapter = new UnitConversionAdapter(getContext(),
                    this.program, this.function, LayoutIds.unitItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ConversionClickListener(this, this));
        }
    }

    /** Dialog is being hidden. */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
