// Stand-in for the shadowsocks service interface (aidl IShadowsocksService) the home page reaches
// through its connection to stop the running tunnel when the core's config changes.
package com.github.shadowsocks.aidl;

public interface TunnelService {
	void stop();
}
