package talvaria.android.calculator.ui;

import android.widget.TextView;

/**
 * Caches the three text views of a constant row.
 */
final class ItemDetailHolder {
	TextView primaryView;
	TextView secondaryView;
	TextView tertiaryView;
}
