package app.account2;

class DelayedPayCheckTask implements Runnable {

    final GooglePayStateAction action;

    DelayedPayCheckTask(GooglePayStateAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // Refreshes the balance; posted one second after the pay state check.
        HomePagePresenter.Companion.refreshBalance();
    }
}
