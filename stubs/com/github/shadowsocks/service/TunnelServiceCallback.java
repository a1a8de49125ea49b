// Stand-in for the VPN service's callback stub that the app's activity/ServiceCallback extends. The
// tunnel stand-in runs in the app's own process, so this is a plain class: VpnTunnelService calls it
// directly, no binder in between.
package com.github.shadowsocks.service;

public abstract class TunnelServiceCallback {
	/** state: 1 connecting, 2 connected, 3 stopping, 4 stopped; message is an error text or null. */
	public abstract void onStateChanged(int state, String label, String message);

	public abstract void onBytesSaved(long bytes);

	public abstract void onTrafficStats(long txRate, long rxRate, long txTotal, long rxTotal, long time);
}
