/*
 * A dialog button listener that cancels its dialog and leaves the activity as it was, as on the
 * exit prompt's negative choice.
 */
package talvaria.android.calculator;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final RpnCalculatorActivityBase activity;
	
	CancelDialogListener(final RpnCalculatorActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
	
}
