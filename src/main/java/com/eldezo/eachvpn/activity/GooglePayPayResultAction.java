/*
 * Handles a pay reply. It hides the progress indicator, parses the string as a BAppPayBean with
 * Gson, and starts the wallet payment with the bean's qr_code value.
 */
package com.eldezo.eachvpn.activity;

import com.eldezo.eachvpn.gsonbean.BAppPayBean;
import com.google.gson.Gson;

class GooglePayPayResultAction implements rx.functions.Action1 {
	final GooglePayActivity activity;

	GooglePayPayResultAction(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object result) {
		activity.hideProgress();
		// The raw Action1 receives an Object, so the result is cast to String before parsing.
		BAppPayBean bean = new Gson().fromJson((String) result, BAppPayBean.class);
		activity.startWalletPayment(bean.getData().getQr_code());
	}
}
