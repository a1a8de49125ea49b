/*
 * Receives tunnel service callbacks and posts each one to HomePageActivity's handler for
 * holder.activity, wrapping the arguments in a runnable. onStateChanged drops the label argument.
 * onBytesSaved posts NoOpRunnable, so the byte count goes nowhere.
 */
package com.eldezo.eachvpn.activity;

import com.github.shadowsocks.service.TunnelServiceCallback;

public final class ServiceCallback extends TunnelServiceCallback {
    final ServiceCallbackProvider holder;

    ServiceCallback(ServiceCallbackProvider holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onStateChanged(int state, String label, String message) {
        HomePageActivity.getHandler(holder.activity).post(new StateChangeRunnable(this, state, message));
    }

    @Override
    public void onBytesSaved(long bytes) {
        HomePageActivity.getHandler(holder.activity).post(NoOpRunnable.instance);
    }

    @Override
    public void onTrafficStats(long txRate, long rxRate, long txTotal, long rxTotal, long time) {
        HomePageActivity.getHandler(holder.activity).post(new TrafficUpdateRunnable(
                this, txRate, rxRate, txTotal, rxTotal, time));
    }
}
