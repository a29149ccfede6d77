/*
 * Shows the engine's statistics results in a list inside a title-less dialog that a touch outside
 * closes. onStart builds a new adapter from the current results each time the dialog starts, so
 * the list reflects the data at that moment.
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

public final class StatisticsDialog extends Dialog {

    public StatisticsDialog(final Context context) {
        super(context);

        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.statsDialog);
        setCanceledOnTouchOutside(true);

    }


    @Override
    protected void onStart() {
        super.onStart();

        List list = Settings.getInstance().getEngine().getStatistics().getAllResults();

        ListView listView = findViewById(ResourceIds.statsList);
        if (listView != null) {
            listView.setAdapter(new StatsListAdapter(getContext(), list, LayoutIds.statsItem));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
