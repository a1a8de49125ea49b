package com.eldezo.eachvpn.activity;

import app.account.HasMoneyListener;

public final class BalanceListener implements HasMoneyListener {
    final HomePageActivity activity;

    BalanceListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onHasMoneyChanged(boolean connected) {
        // Posted to the activity handler, so the balance fetch and the UI refresh run on that
        // handler's thread.
        HomePageActivity.getHandler(this.activity).post(new BalanceRefreshTask(this, connected));
    }
}
