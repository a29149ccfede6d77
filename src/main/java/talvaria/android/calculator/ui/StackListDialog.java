/*
 * Dialog without a title that lists the engine's visible stack values followed by the last X
 * value, rebuilt each time it starts; a touch outside closes it.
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

public final class StackListDialog extends Dialog {
    public StackListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.valueListDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        List items = Settings.getInstance().getEngine().getStack().getVisibleItems();
        // The last X value goes after the visible stack items; with four visible items it sits at
        // position 4, which ValueListAdapter labels LSTx.
        items.add(Settings.getInstance().getEngine().getRegisters().getLastX());
        // The adapter is attached only if the content layout has the list view; the rows use the
        // stack-label layout.
        ListView listView = findViewById(ResourceIds.list);
        if (listView != null) {
            listView.setAdapter(new ValueListAdapter(getContext(), items, LayoutIds.REGISTER_ITEM));
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }
}
