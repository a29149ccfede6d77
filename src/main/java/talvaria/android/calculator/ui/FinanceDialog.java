/*
 * Dialog showing the financial registers of the RPN engine held by Settings. The table adapter is
 * built in onStart, so every showing takes a fresh snapshot of the engine's values. The onStop
 * override only defers to the base class.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;

import talvaria.android.calculator.LayoutIds;
import talvaria.android.calculator.ResourceIds;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.RpnCalculator;

public final class FinanceDialog extends Dialog {
	public FinanceDialog(final Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutIds.financeDialog);
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected final void onStart() {
		super.onStart();

		final RpnCalculator calculator = Settings.getInstance().getEngine();
		final ListView listview = this.findViewById(ResourceIds.financeList);
		// A layout without the finance list view shows an empty dialog.
		if (listview != null) {
			listview.setAdapter(new FinanceTableAdapter(this.getContext(), calculator, LayoutIds.financeItem));
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}
}
