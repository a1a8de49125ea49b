/*
 * A button handler for a tip dialog that dismisses the dialog whichever button index it receives.
 */
package com.eldezo.eachvpn.activity;

import app.dialog.TipDialog;

class GooglePayDialogDismissCallback implements TipDialog.TipButtonListener  {
	final GooglePayActivity activity;
	final TipDialog dialog;

	GooglePayDialogDismissCallback(GooglePayActivity activity, TipDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onButtonClick(int which) {
		dialog.dismiss();
	}
}
