/*
 * Restarts the home page's connection by disconnecting, clearing TunnelReset state, and then
 * connecting again, so the new connection begins after the reset.
 */
package com.eldezo.eachvpn.activity;

import com.github.shadowsocks.bg.TunnelReset;

final class HomePageConnectRunnable implements Runnable {
	final HomePageActivity activity;
	
	HomePageConnectRunnable(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.getConnection().disconnect();
		TunnelReset.clear();
		activity.getConnection().connect();
	}
}
