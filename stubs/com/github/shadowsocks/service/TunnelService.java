// Stand-in for the VPN service interface the home page reaches through its connection to stop the
// running tunnel when the core's config changes.
package com.github.shadowsocks.service;

public interface TunnelService {
	void stop();
}
