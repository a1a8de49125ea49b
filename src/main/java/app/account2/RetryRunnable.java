/*
 * Calls loadProductDetail(false) on the presenter of the ProductInfoAction it was given.
 */
package app.account2;

class RetryRunnable implements Runnable {
    final ProductInfoAction task;

    RetryRunnable(ProductInfoAction task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.presenter.loadProductDetail(false);
    }
}
