// Stand-in for the shadowsocks helper that ends the tunnel's leftover native processes, which the
// home page calls between unbinding and rebinding its connection. The tunnel stand-in starts no
// processes, so there is nothing to end.
package com.github.shadowsocks.bg;

public final class TunnelProcesses {
	private TunnelProcesses() {
	}

	public static void killAll() {
	}
}
