/*
 * Runnable that asks the home activity's presenter to reload purchase info.
 */
package com.eldezo.eachvpn.activity;

final class HomePageInviteTask implements Runnable {
    final HomePageInviteListener listener;

    HomePageInviteTask(HomePageInviteListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        HomePageActivity.getPresenter(listener.activity).loadPurchaseInfo();
    }
}
