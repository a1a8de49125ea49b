/*
 * An Rx action that disables the verify-email activity's send-code button every time it is
 * invoked.
 */
package com.eldezo.eachvpn.activity;

class VerifyEmailDisableAction implements rx.functions.Action0 {
	final VerifyEmailActivity activity;

	VerifyEmailDisableAction(VerifyEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.sendCodeButton.setEnabled(false);
	}
}
