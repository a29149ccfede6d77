/*
 * Caches a group row's name view for UnitGroupListAdapter's recycled rows.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class UnitGroupViewHolder {

    //
    // VARIABLES.
    //
    TextView nameText;
}
