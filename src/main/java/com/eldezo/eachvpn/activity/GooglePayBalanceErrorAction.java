/*
 * The error path of the balance fetch logs the failure and hides the progress indicator without
 * touching the shown balance.
 */
package com.eldezo.eachvpn.activity;

import android.util.Log;

class GooglePayBalanceErrorAction implements rx.functions.Action1<Throwable> {
	final GooglePayActivity activity;

	GooglePayBalanceErrorAction(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Throwable t) {
		Log.e("GooglePayActivity", "refreshBalance failed", t);
		activity.hideProgress();
	}
}
