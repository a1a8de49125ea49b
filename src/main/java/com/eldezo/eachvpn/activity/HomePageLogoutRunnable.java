/*
 * Logs the user out through Vpnclient for the node from VpnConfig.getOrCreateNode. Before that, if
 * the order recovery status equals 2, it asks the home page presenter to check VPN availability.
 */
package com.eldezo.eachvpn.activity;

import app.account.VpnConfig;

import app.account2.OrderRecoveryPresenter;

import vpnclient.Vpnclient;

final class HomePageLogoutRunnable implements Runnable {
	final HomePageActivity activity;
	
	HomePageLogoutRunnable(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (OrderRecoveryPresenter.Companion.getStatus() == 2)
			HomePageActivity.getPresenter(activity).checkVpnAvailable();
		Vpnclient.logout(VpnConfig.getOrCreateNode());
	}
}
