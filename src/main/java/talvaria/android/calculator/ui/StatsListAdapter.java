/*
 * Feeds a list view with statistics values. Each row shows its index, a fixed label for positions
 * 0 through 5, and the Value at that position as rendered by toString(). Rows are recycled through
 * a StatsViewHolder stored as the view's tag. The labels are built from escape sequences by
 * StatsViewHolder.unescape.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.Value;

import java.util.Formatter;
import java.util.List;

public final class StatsListAdapter extends BaseAdapter {

    //
    // VARIABLES.
    //
    private final LayoutInflater inflater;
    /**
     * Elements are cast to Value in getView, and the list's size sets the number of rows.
     */
    private final List items;
    private final int layoutRes;

    //
    // CONSTRUCTORS.
    //
    public StatsListAdapter(final Context context, final List items,
                            final int layoutRes) {

        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutRes = layoutRes;

    }

    /**
     * How many list items.
     */
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position rather than the element, the same number getItemId gives.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        StatsViewHolder holder;

        // When view is not null, we can reuse it directly, there is no need to
        // re-inflate it. We only inflate a new View when the view supplied by
        // ListView is null.
        if (convertView == null) {
            // Inflated with no parent, so the row root's own layout parameters are not applied
            // against the list.
            convertView = this.inflater.inflate(this.layoutRes, null);

            // Use a ViewHolder and store references to children in it.
            holder = new StatsViewHolder();
            // Any of these views may be absent from the row layout. findViewById then gives null,
            // and the matching binding below is skipped.
            holder.indexText = (TextView) convertView
                    .findViewById(ResourceIds.index);
            holder.labelText = (TextView) convertView
                    .findViewById(ResourceIds.name);
            holder.valueText = (TextView) convertView
                    .findViewById(ResourceIds.value);

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        } else {
            // Get holder back.
            holder = (StatsViewHolder) convertView.getTag();
        }

        final Value value;
        // Bounds-checked lookup; a position outside the list leaves value null.
        if (position >= 0 && position < this.items.size()) {
            value = (Value) this.items.get(position);
        } else {
            value = null;
        }

        if (holder.indexText != null) {
            final Formatter f = new Formatter();
            // The pattern prints the position as a plain decimal of at least one digit, so
            // position 3 gives "3" and position 12 gives "12".
            f.format("%1$01d", position);
            holder.indexText.setText(f.toString());
        }

        if (holder.labelText != null) {
            String label = "";
            // Only positions 0 through 5 have labels; any other position keeps the empty string.
            switch (position) {
                case 0:
                    label = "n";
                    break;
                case 1:
                    // The source holds a literal backslash escape. unescape turns each four-digit
                    // u escape into one character, so this label becomes two characters long.
                    label = StatsViewHolder.unescape("\\u03A3x");
                    break;
                case 2:
                    // Two escapes with an x between them expand to a three-character label.
                    label = StatsViewHolder.unescape("\\u03A3x\\u00B2");
                    break;
                case 3:
                    label = StatsViewHolder.unescape("\\u03A3y");
                    break;
                case 4:
                    label = StatsViewHolder.unescape("\\u03A3y\\u00B2");
                    break;
                case 5:
                    // Last labelled row; from position 6 on, the label column is blank.
                    label = StatsViewHolder.unescape("\\u03A3xy");
                    break;
            }
            holder.labelText.setText(label);
        }

        if (holder.valueText != null) {
            holder.valueText.setText(value.toString());
        }

        return (convertView);
    }
}
