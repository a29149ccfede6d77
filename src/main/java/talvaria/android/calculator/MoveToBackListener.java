/*
 * A dialog button listener that sends the whole task to the background instead of finishing the
 * activity, used for the exit prompt's positive choice.
 */
package talvaria.android.calculator;

import android.content.DialogInterface;

final class MoveToBackListener implements DialogInterface.OnClickListener {

	final RpnCalculatorActivityBase activity;
	
	MoveToBackListener(final RpnCalculatorActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.moveTaskToBack(true);		
	}
	
}
