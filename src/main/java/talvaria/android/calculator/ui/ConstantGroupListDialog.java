/*
 * Dialog listing the preset constant groups taken from Settings. The adapter and the click
 * listener are attached in onStart, so each showing rebuilds them from the current presets. Both
 * get the same list, so a tapped position maps to the row the user saw.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import java.util.List;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;

public final class ConstantGroupListDialog extends Dialog {
	public ConstantGroupListDialog(final Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.listDialog);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onStart() {
		super.onStart();

		final Context context = this.getContext();
		final List items = Settings.getInstance().getPresets();
		final ListView listview = this.findViewById(ResourceIds.list);
		// If the content layout has no list view, the dialog opens empty and nothing can be
		// tapped.
		if (listview != null) {
			listview.setAdapter(new ConstantGroupListAdapter(context, items, LayoutIds.listItem));
			listview.setOnItemClickListener(new ConstantGroupClickListener(this, items, context, this));
		}
	}
}
