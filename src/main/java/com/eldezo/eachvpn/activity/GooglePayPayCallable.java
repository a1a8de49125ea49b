/*
 * An Rx source that, on subscribe, sends the payment payload through Vpnclient.bAppPay together
 * with the current node and the device language. It logs the raw reply and emits it as one string
 * before completing.
 */
package com.eldezo.eachvpn.activity;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

import app.account.VpnConfig;

import app.util.DeviceInfo;

import vpnclient.Vpnclient;

class GooglePayPayCallable implements Observable.OnSubscribe<Object> {
	final GooglePayActivity activity;
	final String payload;

	GooglePayPayCallable(GooglePayActivity activity, String payload) {
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	public void call(Subscriber<? super Object> subscriber) {
		String payResult = Vpnclient.bAppPay(VpnConfig.getOrCreateNode(),
						payload, DeviceInfo.getLanguage());
		Log.d("GooglePayActivity", "bAppPay ret: " + payResult);
		// The reply is emitted unparsed and typed as Object, so a receiver has to cast it back to
		// String.
		subscriber.onNext(payResult);
		subscriber.onCompleted();
	}
}
