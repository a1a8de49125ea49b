package com.eldezo.eachvpn.activity;

final class HomePageConnectRunnable implements Runnable {
	final HomePageActivity activity;
	
	HomePageConnectRunnable(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.getConnection().c();
		com.github.shadowsocks.bg.j.b.a();
		activity.getConnection().b();
	}
}
