/*
 * An Rx action that disables the forget-password activity's send-code button each time it is
 * called.
 */
package com.eldezo.eachvpn.activity;

class ForgetPasswordDisableAction implements rx.functions.Action0 {
	final ForgetPasswordActivity activity;

	ForgetPasswordDisableAction(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.sendCodeButton.setEnabled(false);
	}
}
