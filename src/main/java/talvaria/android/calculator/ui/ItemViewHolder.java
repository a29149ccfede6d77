package talvaria.android.calculator.ui;

import android.widget.TextView;

/**
 * Caches a row's child views so recycled rows skip findViewById; either view may be null.
 */
final class ItemViewHolder {
    final boolean isRegisterLabel;
    TextView labelView;
    TextView valueView;

    public ItemViewHolder(boolean isRegisterLabel) {
        this.isRegisterLabel = isRegisterLabel;
    }
}
