package app.vpn.tasks;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

final class OrderUpdateTask implements Runnable {
    final String orderId;
    final long offset;
    final long timestamp;

    OrderUpdateTask(String orderId, long offset, long timestamp) {
        this.orderId = orderId;
        this.offset = offset;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Forwards the stored order fields; the node is obtained only when the task runs.
        Vpnclient.orderUpdate(VpnConfig.getOrCreateNode(), orderId, offset, timestamp);
    }
}
