/*
 * An Rx source that, on subscribe, asks Vpnclient for the user's balance on the node from
 * VpnConfig.getOrCreateNode. It emits the reply as one string and then completes.
 */
package com.eldezo.eachvpn.activity;

import app.account.VpnConfig;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

class GooglePayBalanceCallable implements Observable.OnSubscribe<String> {
	final GooglePayActivity activity;

	GooglePayBalanceCallable(GooglePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Subscriber<? super String> subscriber) {
		subscriber.onNext(Vpnclient.getUserBalance(VpnConfig.getOrCreateNode()));
		subscriber.onCompleted();
	}
}
