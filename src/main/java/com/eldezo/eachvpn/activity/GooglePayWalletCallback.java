/*
 * Receives a payment result from the wallet library and logs the code, the message and the current
 * thread. On code 200 it reloads products and dismisses the pay dialog if one is set.
 */
package com.eldezo.eachvpn.activity;

import android.util.Log;

import app.b.wallet.sdk.library.PayResultListener;

class GooglePayWalletCallback implements PayResultListener {
	final GooglePayActivity activity;

	GooglePayWalletCallback(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String content) {
		Log.d("GooglePayActivity", "code: " + code + ", message: " + content
				+ ", thread: " + Thread.currentThread().toString());
		// Any code other than 200 is only logged.
		if (code == 200) {
			activity.loadProducts();
			if (activity.payDialog != null)
				activity.payDialog.dismiss();
		}
	}
}
