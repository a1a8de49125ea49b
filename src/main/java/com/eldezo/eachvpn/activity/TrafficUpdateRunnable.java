/*
 * Holds one traffic sample from ServiceCallback.onTrafficStats. When HomePageActivity's handler
 * runs it, the rates, totals and time are passed unchanged to the activity's onTrafficStats. The
 * time argument is stored in sessionTime.
 */
package com.eldezo.eachvpn.activity;

final class TrafficUpdateRunnable implements Runnable {
    final ServiceCallback owner;
    final long txRate;
    final long rxRate;
    final long txTotal;
    final long rxTotal;
    final long sessionTime;

    TrafficUpdateRunnable(ServiceCallback owner, long txRate, long rxRate, long txTotal, long rxTotal, long sessionTime) {
        this.owner = owner;
        this.txRate = txRate;
        this.rxRate = rxRate;
        this.txTotal = txTotal;
        this.rxTotal = rxTotal;
        this.sessionTime = sessionTime;
    }

    @Override
    public final void run() {
        owner.holder.activity.onTrafficStats(txRate, rxRate, txTotal, rxTotal, sessionTime);
    }
}
