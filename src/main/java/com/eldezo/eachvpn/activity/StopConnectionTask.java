/*
 * Stops the tunnel service when the posted flag asks for it; a false flag, or a null service from
 * the activity's connection, leaves everything as it is.
 */
package com.eldezo.eachvpn.activity;

import com.github.shadowsocks.service.TunnelService;

final class StopConnectionTask implements Runnable {
	final ConnectionStopListener listener;
	final boolean stopConnection;

	StopConnectionTask(ConnectionStopListener listener, boolean shouldStop) {
		this.listener = listener;
		this.stopConnection = shouldStop;
	}

	@Override
	public final void run() {
		if (stopConnection) {
			TunnelService vpnConnection = listener.activity.getConnection().getService();
			if (vpnConnection != null) {
				vpnConnection.stop();
			}
		}
	}
}
