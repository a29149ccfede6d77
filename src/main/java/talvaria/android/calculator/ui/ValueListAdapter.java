/*
 * Adapts a list of Value objects to the rows of a list view, reusing inflated rows through a
 * ValueViewHolder kept in each row's tag. Whether a row gets stack letters or its index is fixed
 * when the row is inflated, from the layout resource passed in. Values are shown with their
 * toString.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Formatter;
import java.util.List;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.Value;

/**
 * Lists Value items; stack rows (layout register_item) get X, Y, Z, T, LSTx, register rows their index.
 */
public final class ValueListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List items;
    private final int layoutResId;

    public ValueListAdapter(Context context, List items, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position rather than the Value; getView reads the list itself.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ValueViewHolder holder;
        Formatter formatter;
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, null);
            // Holders are made only when a row is inflated, so a recycled row keeps the label
            // style chosen then.
            holder = new ValueViewHolder(this.layoutResId == LayoutIds.REGISTER_ITEM);
            holder.labelView = (TextView) view.findViewById(ResourceIds.label);
            holder.valueView = (TextView) view.findViewById(ResourceIds.value);
            view.setTag(holder);
        } else {
            holder = (ValueViewHolder) view.getTag();
        }
        Value item = (position < 0 || position >= this.items.size()) ? null : (Value) this.items.get(position);
        if (holder.labelView != null) {
            if (holder.usesStackLabels) {
                // Positions 1 to 4 get Y, Z, T and LSTx; position 0 and any position above 4 keep
                // X.
                String s = "X";
                switch (position) {
                    case 1:
                        s = "Y";
                        break;
                    case 2:
                        s = "Z";
                        break;
                    case 3:
                        s = "T";
                        break;
                    case 4:
                        s = "LSTx";
                        break;
                }
                holder.labelView.setText(s);
            } else {
                formatter = new Formatter();
                // Minimum width 1 with no padding, so position 7 prints 7 and position 12 prints
                // 12.
                formatter.format("%1$01d", Integer.valueOf(position));
                holder.labelView.setText(formatter.toString());
            }
        }
        if (holder.valueView != null) {
            // Uses the Value's toString, not the flag-based format used by the display view.
            holder.valueView.setText(item.toString());
        }
        return view;
    }
}
