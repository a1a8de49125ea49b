package app.account2;

class DelayedPayCheckTask implements Runnable {

    final GooglePayStateAction action;

    DelayedPayCheckTask(GooglePayStateAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Refreshes the VPN state; posted one second after the pay state check.
        OrderRecoveryPresenter.Companion.refreshVpnState();
    }
}
