/*
 * Runnable that sends the three given connection-state strings (click, start, fail) to
 * Vpnclient.connState for the current node; it returns nothing and runs wherever it is posted.
 */
package app.vpn.tasks;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

final class ConnStateTask implements Runnable {
    final String clickState;
    final String startState;
    final String failState;

    ConnStateTask(String clickState, String startState, String failState) {

        this.clickState = clickState;
        this.startState = startState;
        this.failState = failState;
    }

    @Override
    public final void run() {
        Vpnclient.connState(
                VpnConfig.getOrCreateNode(),
                clickState, startState, failState);
    }
}
