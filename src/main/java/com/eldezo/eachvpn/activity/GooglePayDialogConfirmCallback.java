/*
 * A button handler for a message dialog that starts a payment for the stored amount when that
 * amount is positive, and always dismisses the dialog.
 */
package com.eldezo.eachvpn.activity;

import app.dialog.MessageDialog;

class GooglePayDialogConfirmCallback implements MessageDialog.MessageButtonListener {
	final GooglePayActivity activity;
	final MessageDialog dialog;
	final long amount;
	
	GooglePayDialogConfirmCallback(GooglePayActivity activity, long amount, MessageDialog dialog) {
		this.activity = activity;
		this.amount = amount;
		this.dialog = dialog;
	}
	
	@Override
	public void onButtonClick(int which) {
		// A zero or negative amount only closes the dialog. The index of the pressed button is
		// ignored.
		if (amount > 0) {
			activity.startPayment(amount);
		}
		dialog.dismiss();
	}
}
