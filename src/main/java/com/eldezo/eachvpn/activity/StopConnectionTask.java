package com.eldezo.eachvpn.activity;

final class StopConnectionTask implements Runnable {
	final ConnectionStopListener activity;
	final boolean stopConnection;

	StopConnectionTask(ConnectionStopListener listener, boolean shouldStop) {
		this.activity = listener;
		this.stopConnection = shouldStop;
	}

	@Override
	public final void run() {
		if (stopConnection) {
			// The connection is looked up when the task runs, not when it is posted. If it is
			// null, nothing is stopped.
			com.github.shadowsocks.b.a_2 vpnConnection = activity.activity.getConnection().d();
			if (vpnConnection != null) {
				vpnConnection.w();
			}
		}
	}
}
