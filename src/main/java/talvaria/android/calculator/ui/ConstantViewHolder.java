/*
 * Caches the three TextViews of a constant row so a recycled row needs no lookup.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class ConstantViewHolder {
	TextView primaryView;
	TextView secondaryView;
	TextView tertiaryView;
}
