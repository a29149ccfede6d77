/*
 * A dialog with no title bar that lists the engine's register slots, as returned by getAllSlots().
 * The slots are fetched and bound to a ValueListAdapter each time the dialog starts, so reopening
 * it shows current values. If the layout has no list view, nothing is bound.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import java.util.List;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;

public final class RegisterListDialog extends Dialog {
    public RegisterListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.valueListDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        List items = Settings.getInstance().getEngine().getRegisters().getAllSlots();
        ListView listView = findViewById(ResourceIds.list);
        if (listView != null) {
            listView.setAdapter(new ValueListAdapter(getContext(), items, LayoutIds.STACK_ITEM));
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
