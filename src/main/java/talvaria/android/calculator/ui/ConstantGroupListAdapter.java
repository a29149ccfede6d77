/*
 * Adapter that shows one row per ConstantGroup in a list, each row showing only the group's name.
 * A row is inflated from the given layout once, then recycled through a ConstantGroupViewHolder
 * kept in the view's tag.
 */
package talvaria.android.calculator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.ConstantGroup;

public final class ConstantGroupListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List items;
	private final int layoutRes;

	public ConstantGroupListAdapter(final Context context, final List items, final int layout) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.layoutRes = layout;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the position itself, not the group; the click listener reads the group from its
		// own copy of the list.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		ConstantGroupViewHolder holder;
		View view;
		// A new row looks up its label view once and stores it in the holder, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			view = this.inflater.inflate(this.layoutRes, null);
			holder = new ConstantGroupViewHolder();
			holder.nameView = (TextView) view.findViewById(ResourceIds.label);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ConstantGroupViewHolder) view.getTag();
		}
		final ConstantGroup item = position >= 0 && position < this.items.size() ? (ConstantGroup) this.items.get(position) : null;
		// A layout without the label view leaves the row blank.
		if (holder.nameView != null) {
			holder.nameView.setText(item.getName());
		}
		return view;
	}
}
