/*
 * Caches the name TextView of a constant group row so a recycled row needs no lookup.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class ConstantGroupViewHolder {
	TextView nameView;
}
