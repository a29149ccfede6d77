/*
 * Caches the label, value and repeat TextViews of a finance row so a recycled row needs no lookup.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class FinanceRowHolder {
	TextView labelView;
	TextView valueView;
	TextView repeatView;
}
