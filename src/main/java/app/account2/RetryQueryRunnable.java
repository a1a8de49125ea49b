/*
 * Delayed retry that queries the inventory only if the view still exists and the presenter has not
 * loaded yet.
 */
package app.account2;

class RetryQueryRunnable implements Runnable {

    final ConnectedAction action;

    RetryQueryRunnable(ConnectedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action.presenter.getView() != null && !action.presenter.hasLoaded) {
            action.presenter.queryInventory();
        }
    }
}
