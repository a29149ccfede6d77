package talvaria.android.calculator.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.Unit;
import talvaria.android.calculator.core.UnitGroup;

/**
 * One row per unit of the group, showing its name and symbol as HTML.
 */
public final class UnitListAdapter extends BaseAdapter {

    //
    // VARIABLES.
    //
    private final LayoutInflater inflater;
    private final UnitGroup program;
    private final int layoutRes;

    //
    // CONSTRUCTORS.
    //
    public UnitListAdapter(final Context context, final UnitGroup program,
                            final int layoutRes) {

        this.inflater = LayoutInflater.from(context);
        this.program = program;
        this.layoutRes = layoutRes;

    }

    /**
     * How many list items.
     */
    public int getCount() {
        return this.program.getUnits().size();
    }

    /**
     * Returns the position, not the Unit.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        UnitViewHolder holder;

        // When view is not null, we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            // The tag set in this branch is what the else branch casts back to a UnitViewHolder.
            convertView = this.inflater.inflate(this.layoutRes, null);

            // Use a ViewHolder and store references to children in it.
            holder = new UnitViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(ResourceIds.name);
            holder.descText = (TextView) convertView
                    .findViewById(ResourceIds.description);

            convertView.setTag(holder);
        } else {
            // Get holder back.
            holder = (UnitViewHolder) convertView.getTag();
        }

        final Unit function;
        // Out-of-range positions give a null unit.
        if (position >= 0 && position < this.program.getUnits().size()) {
            function = (Unit) this.program.getUnits().get(position);
        } else {
            function = null;
        }

        if (holder.nameText != null) {
            // Html.fromHtml renders any tags in the name and symbol instead of showing them.
            holder.nameText.setText(Html.fromHtml(function.getName()));
        }

        if (holder.descText != null) {
            holder.descText.setText(Html.fromHtml(function.getSymbol()));
        }

        return (convertView);
    }
}
