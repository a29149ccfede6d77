/*
 * A dialog with no title bar listing the unit groups held by Settings, where the conversion chain
 * begins. Tapping a group opens its unit list, and tapping a unit opens the conversion picker. A
 * completed conversion then closes the picker, the unit list and this dialog in turn. The group
 * list is fetched anew each time the dialog starts.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;

import java.util.List;

public final class UnitGroupListDialog extends Dialog {

    //
    // CONSTRUCTORS.
    //
    public UnitGroupListDialog(final Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.programListDialog);
        setCanceledOnTouchOutside(true);

    }

    //
    // UI SUPPORT.
    //

    /** Dialog is being shown. */
    @Override
    protected void onStart() {
        super.onStart();

        final Context context = getContext();

        final List list = Settings.getInstance().getUnitGroups();

        final ListView listView = findViewById(ResourceIds.programList);
        if (listView != null) {

            final UnitGroupListAdapter adapter = new UnitGroupListAdapter(context,
                    list, LayoutIds.programItem);
            listView.setAdapter(adapter);
            // One list instance goes to both the adapter and the listener, so displayed rows and
            // tapped positions line up.
            listView.setOnItemClickListener(new UnitGroupClickListener(this, list, context, this));
        }
    }
}
