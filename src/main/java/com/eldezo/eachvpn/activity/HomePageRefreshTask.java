package com.eldezo.eachvpn.activity;

/**
 * Runs on the home page handler's thread and forwards the invite event to the presenter.
 */
final class HomePageRefreshTask implements Runnable {
    final HomePageRefreshListener activity;

    HomePageRefreshTask(HomePageRefreshListener listener) {
        this.activity = listener;
    }

    @Override
    public final void run() {
        HomePageActivity.getPresenter(activity.activity).loadPurchaseInfo();
    }
}
