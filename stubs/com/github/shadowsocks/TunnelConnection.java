// Stand-in for the shadowsocks service connection the home page holds: connect() binds its callback
// to the tunnel, disconnect() unbinds it, getService() is the running tunnel or null. The tunnel
// stand-in lives in the app's own process, so binding is a plain registration.
package com.github.shadowsocks;

import com.github.shadowsocks.service.TunnelService;
import com.github.shadowsocks.service.TunnelServiceCallback;
import com.github.shadowsocks.bg.VpnTunnelService;

public final class TunnelConnection {
	private final TunnelServiceCallback callback;

	public TunnelConnection(TunnelServiceCallback callback) {
		this.callback = callback;
	}

	public void connect() {
		VpnTunnelService.addCallback(callback);
	}

	public void disconnect() {
		VpnTunnelService.removeCallback(callback);
	}

	public TunnelService getService() {
		return VpnTunnelService.getRunning();
	}
}
