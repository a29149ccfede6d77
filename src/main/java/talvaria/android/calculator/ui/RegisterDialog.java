package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import java.util.List;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;

public final class RegisterDialog extends Dialog {
    public RegisterDialog(Context context) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(LayoutIds.REGISTER_DIALOG);
        setCanceledOnTouchOutside(true);
    }

    @Override // android.app.Dialog
    protected final void onStart() {
        super.onStart();
        // The list is rebuilt on every start, so it reflects the stack at the moment the dialog
        // opens.
        List items = Settings.getInstance().getEngine().getStack().getVisibleItems();
        // The last X value goes after the visible stack items; with four visible items it sits at
        // position 4, which StackListAdapter labels LSTx.
        items.add(Settings.getInstance().getEngine().getRegisters().getLastX());
        ListView listView = (ListView) findViewById(ResourceIds.LIST_VIEW);
        if (listView != null) {
            listView.setAdapter(new StackListAdapter(getContext(), items, LayoutIds.REGISTER_ITEM));
        }
    }

    @Override // android.app.Dialog
    protected final void onStop() {
        super.onStop();
    }
}
