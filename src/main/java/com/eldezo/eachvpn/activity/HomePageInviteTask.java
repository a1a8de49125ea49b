package com.eldezo.eachvpn.activity;

/**
 * Runs on the home page handler's thread and forwards the invite event to the presenter.
 */
final class HomePageInviteTask implements Runnable {
    final HomePageInviteListener activity;

    HomePageInviteTask(HomePageInviteListener listener) {
        this.activity = listener;
    }

    @Override
    public final void run() {
        HomePageActivity.getPresenter(activity.activity).loadPurchaseInfo();
    }
}
