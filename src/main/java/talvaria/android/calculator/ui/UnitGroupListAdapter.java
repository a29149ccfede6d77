package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.UnitGroup;

import java.util.List;

/**
 * One row per group, showing its name.
 */
public final class UnitGroupListAdapter extends BaseAdapter {

    //
    // VARIABLES.
    //
    private final LayoutInflater inflater;
    private final List programs;
    private final int layoutRes;

    //
    // CONSTRUCTORS.
    //
    public UnitGroupListAdapter(final Context context, final List programs,
                              final int layoutRes) {

        this.inflater = LayoutInflater.from(context);
        this.programs = programs;
        this.layoutRes = layoutRes;

    }

    /**
     * How many list items.
     */
    public int getCount() {
        return this.programs.size();
    }

    /**
     * Returns the position, not the group.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        UnitGroupViewHolder holder;

        // When view is not null, we can reuse it directly, there is no need to re-inflate it.
        // We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            // The tag set in this branch is what the else branch casts back to a
            // UnitGroupViewHolder.
            convertView = this.inflater.inflate(this.layoutRes, null);

            // Use a ViewHolder and store references to children in it.
            holder = new UnitGroupViewHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(ResourceIds.name);

            convertView.setTag(holder);
        } else {
            // Get holder back.
            holder = (UnitGroupViewHolder) convertView.getTag();
        }

        final UnitGroup program;
        // Out-of-range positions give a null group.
        if (position >= 0 && position < this.programs.size()) {
            program = (UnitGroup) this.programs.get(position);
        } else {
            program = null;
        }

        // nameText is null when the layout lacks the id, and the name is then skipped.
        if (holder.nameText != null) {
            holder.nameText.setText(program.getName());
        }

        return (convertView);
    }
}
