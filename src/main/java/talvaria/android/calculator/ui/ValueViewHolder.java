/*
 * Row cache for ValueListAdapter: the label and value views, plus whether the labels are stack
 * letters.
 */
package talvaria.android.calculator.ui;

import android.widget.TextView;

final class ValueViewHolder {
    final boolean usesStackLabels;
    TextView labelView;
    TextView valueView;

    public ValueViewHolder(boolean usesStackLabels) {
        this.usesStackLabels = usesStackLabels;
    }
}
