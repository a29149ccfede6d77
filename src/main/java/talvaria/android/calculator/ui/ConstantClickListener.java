/*
 * Handles a tap on a constant row. It looks up the tapped position in the owner dialog's constant
 * list and pushes that constant's numeric value into the shared Calculator with the current
 * Settings. It then marks the dialog as having entered a constant and dismisses it.
 */
package talvaria.android.calculator.ui;

import android.view.View;
import android.widget.AdapterView;

import talvaria.android.calculator.Calculator;
import talvaria.android.calculator.Settings;
import talvaria.android.calculator.core.Constant;

final class ConstantClickListener implements AdapterView.OnItemClickListener {
	final ConstantListDialog owner;
	private final ConstantListDialog dialog;

	ConstantClickListener(final ConstantListDialog owner, final ConstantListDialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(final AdapterView adapter, final View view, final int position, final long rowId) {
		try {
			// The bounds check keeps a stale or negative position from reaching the list lookup.
			if (position >= 0 && position < this.owner.calculator.getConstants().size()) {
				final Constant constant = (Constant) this.owner.calculator.getConstants().get(position);
				final Settings settings = Settings.getInstance();
				final double value = constant.getValue();
				Calculator.getInstance().enterDouble(settings, value);
				// This is set before dismiss(), so a dismiss listener that checks the dialog
				// already sees a constant as entered.
				this.dialog.constantEntered = true;
				this.dialog.dismiss();
			}
		} catch (final Exception ex) {
		}
	}
}
