/*
 * Clears the activity's payDialog reference when the dialog is dismissed, so later null checks on
 * payDialog see that no dialog is open.
 */
package com.eldezo.eachvpn.activity;

import android.content.DialogInterface;

class GooglePayDialogDismissListener implements DialogInterface.OnDismissListener {
	final GooglePayActivity activity;

	GooglePayDialogDismissListener(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.payDialog = null;
	}
}
