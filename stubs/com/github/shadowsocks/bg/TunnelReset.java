// Stand-in for the step the home page runs between disconnecting and reconnecting its tunnel
// connection. The stand-in tunnel leaves nothing behind, so there is nothing to clear.
package com.github.shadowsocks.bg;

public final class TunnelReset {
	private TunnelReset() {
	}

	public static void clear() {
	}
}
