// Stand-in for the shadowsocks VPN service. A tunnel is a device: this plain service opens no
// interface and sends no traffic anywhere. When started (App.startVpnService()) it takes the config
// the core gives it (VpnConfig.parseSsUrl of Vpnclient.getSSConfig, the region name from
// Vpnclient.getSSInfo) and reports connecting (1) then connected (2) to the registered callbacks,
// then its traffic stats once (all zero: it carries nothing);
// when stopped (App.stopVpn(), or stop() through the connection) it reports stopping (3) then
// stopped (4). Its Vpnclient.markVpnOpen/markVpnClose calls are not shadowed, so under Robolectric
// they do nothing.
package com.github.shadowsocks.bg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.account.VpnConfig;
import com.github.shadowsocks.service.TunnelService;
import com.github.shadowsocks.service.TunnelServiceCallback;

import java.util.ArrayList;
import java.util.List;

import vpnclient.Vpnclient;

public class VpnTunnelService extends Service implements TunnelService {
	private static final List<TunnelServiceCallback> callbacks = new ArrayList<>();
	private static VpnTunnelService running;
	private static int state = 4;
	private static String profileName;

	public static boolean isRunning() {
		return running != null;
	}

	public static VpnTunnelService getRunning() {
		return running;
	}

	/** A callback bound while a tunnel runs hears its current state at once. */
	public static void addCallback(TunnelServiceCallback callback) {
		callbacks.add(callback);
		if (running != null) {
			callback.onStateChanged(state, profileName, null);
		}
	}

	public static void removeCallback(TunnelServiceCallback callback) {
		callbacks.remove(callback);
	}

	private static void changeState(int newState) {
		state = newState;
		for (TunnelServiceCallback callback : new ArrayList<>(callbacks)) {
			callback.onStateChanged(newState, profileName, null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (running == null) {
			running = this;
			changeState(1);
			VpnConfig.ShadowsocksConfig config = VpnConfig.INSTANCE.parseSsUrl(Vpnclient.getSSConfig(VpnConfig.getOrCreateNode()));
			profileName = Vpnclient.getSSInfo(VpnConfig.getOrCreateNode());
			Log.d("VpnTunnelService", "tunnel to " + config.getServer() + ":" + config.getPort() + " (" + profileName + ")");
			Vpnclient.markVpnOpen(VpnConfig.getOrCreateNode());
			changeState(2);
			for (TunnelServiceCallback callback : new ArrayList<>(callbacks)) {
				callback.onTrafficStats(0, 0, 0, 0, 0);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void stop() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (running == this) {
			changeState(3);
			Vpnclient.markVpnClose(VpnConfig.getOrCreateNode());
			running = null;
			changeState(4);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
