/*
 * Shows one constant group in a title-less list dialog that closes on an outside touch. On each
 * start it fills the title with the group's name and binds an adapter and click listener to the
 * list, skipping any view the layout lacks. isConstantEntered lets a dismiss listener tell an
 * entered constant from other closings.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.core.ConstantGroup;

/**
 * Shows the constants of one group in the list dialog layout.
 */
public final class ConstantListDialog extends Dialog {
	final ConstantGroup calculator;
	/**
	 * Set only by ConstantClickListener after a constant is entered. Any other dismissal leaves
	 * it false.
	 */
	boolean constantEntered = false;

	public ConstantListDialog(final Context context, final ConstantGroup calculator) {
		super(context);
		this.calculator = calculator;
		// This must come before setContentView, which fixes the window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.listDialog);
		this.setCanceledOnTouchOutside(true);
	}

	public final boolean isConstantEntered() {
		return this.constantEntered;
	}

	@Override
	protected final void onStart() {
		super.onStart();

		final TextView title = (TextView) this.findViewById(ResourceIds.title);
		if (title != null) {
			title.setText(this.calculator.getName());
		}

		// Rebuilt on every start, so reopening the dialog binds a fresh adapter.
		final ListView listview = (ListView) this.findViewById(ResourceIds.list);
		if (listview != null) {
			listview.setAdapter(new ConstantListAdapter(this.getContext(), this.calculator, LayoutIds.constantItem));
			// This dialog is passed both as the source of the group and as the dialog to flag and
			// dismiss.
			listview.setOnItemClickListener(new ConstantClickListener(this, this));
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}
}
