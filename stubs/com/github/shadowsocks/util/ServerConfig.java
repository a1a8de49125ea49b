// Stand-in for the shadowsocks server config that util/ServerConfigProvider.kt builds (a config whose
// host part takes a fixed address). Nothing calls the provider; the stand-in only holds the address
// and connects nowhere.
package com.github.shadowsocks.util;

public final class ServerConfig {
	private final Host host = new Host();

	public Host host() {
		return host;
	}

	public static final class Host {
		private String address;

		public void set(String address) {
			this.address = address;
		}
	}
}
