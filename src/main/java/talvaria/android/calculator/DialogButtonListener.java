package talvaria.android.calculator;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Closes the change log dialog when its button is pressed.
 */
final class DialogButtonListener implements View.OnClickListener {

	final Dialog dialog;
	final Context context;

	DialogButtonListener(final Dialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
