/*
 * Runnable that sends an order id with a code and a detail code to Vpnclient.orderUpdate for the
 * current node, all fixed at construction.
 */
package app.vpn.tasks;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

final class OrderUpdateTask implements Runnable {
    final String orderId;
    final long code;
    final long detailCode;

    OrderUpdateTask(String orderId, long code, long detailCode) {
        this.orderId = orderId;
        this.code = code;
        this.detailCode = detailCode;
    }

    @Override
    public final void run() {
        Vpnclient.orderUpdate(VpnConfig.getOrCreateNode(), orderId, code, detailCode);
    }
}
