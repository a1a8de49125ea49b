/*
 * Handles a balance reply given as a JSON string. It parses the reply into a BalanceBean with
 * Gson, hides the progress indicator, then shows the balance on the activity.
 */
package com.eldezo.eachvpn.activity;

import android.util.Log;

import com.eldezo.eachvpn.gsonbean.BalanceBean;
import com.google.gson.Gson;

class GooglePayBalanceAction implements rx.functions.Action1<String> {
	final GooglePayActivity activity;

	GooglePayBalanceAction(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(String s) {
		Log.d("GooglePayActivity", "got balance: " + s);
		BalanceBean bean = new Gson().fromJson(s, BalanceBean.class);
		// The indicator is hidden before the balance is read, so a failure below still leaves it
		// off.
		activity.hideProgress();
		// Any exception from reading the bean's data or from showTraffic is only logged, and the
		// displayed balance stays as it was.
		try {
			activity.showTraffic(bean.getData().getBalance());
		}
		catch (Exception e) {
			Log.e("GooglePayActivity", "refreshBalance parseInt", e);
		}
	}
}
