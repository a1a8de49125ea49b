package app.account2;

class RechargeRefreshTask implements Runnable {

    final FreePayRechargeAction action;

    RechargeRefreshTask(FreePayRechargeAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Posted one second after a successful gift recharge to refresh the VPN state.
        OrderRecoveryPresenter.Companion.refreshVpnState();
    }
}
