/*
 * Caches a unit row's name and symbol views for UnitListAdapter's recycled rows.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class UnitViewHolder {

    //
    // VARIABLES.
    //
    TextView nameText;
    TextView descText;
}
