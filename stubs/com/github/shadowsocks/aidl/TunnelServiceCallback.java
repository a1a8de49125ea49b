// Stand-in for the shadowsocks service-callback stub (the aidl IShadowsocksServiceCallback.Stub the
// app's activity/ServiceCallback extends). The tunnel stand-in runs in the app's own process, so this
// is a plain class: VpnTunnelService calls it directly, no binder in between.
package com.github.shadowsocks.aidl;

public abstract class TunnelServiceCallback {
	/** state: 1 connecting, 2 connected, 3 stopping, 4 stopped; msg is an error text or null. */
	public abstract void stateChanged(int state, String profileName, String msg);

	public abstract void trafficPersisted(long profileId);

	public abstract void trafficUpdated(long txRate, long rxRate, long txTotal, long rxTotal, long time);
}
