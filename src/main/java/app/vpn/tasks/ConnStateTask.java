package app.vpn.tasks;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

final class ConnStateTask implements Runnable {
    final String state;
    final String server;
    final String detail;

    ConnStateTask(String state, String server, String detail) {

        this.state = state;
        this.server = server;
        this.detail = detail;
    }

    @Override
    public final void run() {
        // The node is looked up or created when the task runs, not when it is built.
        Vpnclient.connState(
                VpnConfig.getOrCreateNode(),
                state, server, detail);
    }
}
