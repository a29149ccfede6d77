package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Closes the list dialog only if the detail dialog ended by entering a constant. Backing out
 * leaves the list open.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final CalculatorItemClickListener parent;
	private final ItemDetailDialog detailDialog;
	private final Dialog dialog;

	DialogDismissListener(final CalculatorItemClickListener parent, final ItemDetailDialog detailDialog, final Dialog dialog) {
		super();
		this.parent = parent;
		this.detailDialog = detailDialog;
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (this.detailDialog.isConstantEntered()) {
			this.dialog.dismiss();
		}
	}
}
