package com.eldezo.eachvpn.activity;

/**
 * Forwards service callbacks to HomePageActivity's handler. The label and byte-count values are
 * dropped.
 */
public final class ServiceCallback extends com.github.shadowsocks.b.b_2.a_2 {
    final LazyAdapterProvider holder;

    ServiceCallback(LazyAdapterProvider holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void a(int state, String label, String message) {
        HomePageActivity.getHandler(holder.activity).post(new ErrorCallbackRunnable(this, state, message));
    }

    @Override
    public void a(long bytes) {
        HomePageActivity.getHandler(holder.activity).post(NoOpRunnable.instance);
    }

    @Override
    public void a(long txRate, long rxRate, long txTotal, long rxTotal, long time) {
        HomePageActivity.getHandler(holder.activity).post(new TrafficUpdateRunnable(
                this, txRate, rxRate, txTotal, rxTotal, time));
    }
}
