/*
 * Dismiss listener on a constant detail dialog that also closes the outer group dialog, but only
 * when the detail dialog reports that a constant was entered. Closing the detail without a choice
 * leaves the group list open for another pick.
 */
package talvaria.android.calculator.ui;

import android.app.Dialog;
import android.content.DialogInterface;

final class ConstantListDismissListener implements DialogInterface.OnDismissListener {
	final ConstantGroupClickListener parent;
	private final ConstantListDialog detailDialog;
	private final Dialog dialog;

	ConstantListDismissListener(final ConstantGroupClickListener parent, final ConstantListDialog detailDialog, final Dialog dialog) {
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
