/*
 * Opens the constant list for a tapped group. The position indexes the same list that the group
 * dialog's adapter shows. A ConstantListDialog is built for that ConstantGroup and shown, and a
 * dismiss listener is attached that can close the outer group dialog as well.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import talvaria.android.calculator.core.ConstantGroup;

final class ConstantGroupClickListener implements AdapterView.OnItemClickListener {
	private final List items;
	final ConstantGroupListDialog owner;
	private final Context context;
	private final Dialog dialog;

	ConstantGroupClickListener(final ConstantGroupListDialog owner, final List items, final Context context, final Dialog dialog) {
		super();
		this.owner = owner;
		this.items = items;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView adapter, final View view, final int position, final long rowId) {
		try {
			if (position >= 0 && position < this.items.size()) {
				final ConstantGroup group = (ConstantGroup) this.items.get(position);
				final ConstantListDialog detail = new ConstantListDialog(this.context, group);
				detail.show();
				// The listener gets both dialogs, so closing the detail dialog after a constant
				// was entered also closes the group list behind it.
				detail.setOnDismissListener(new ConstantListDismissListener(this, detail, this.dialog));
			}
		} catch (final Exception ex) {
		}
	}
}
