/*
 * Receives has-money changes and posts a BalanceRefreshTask to the home activity's Handler, so the
 * refresh runs on that handler's thread rather than the caller's.
 */
package com.eldezo.eachvpn.activity;

import app.account.VpnConfig;

public final class BalanceListener implements VpnConfig.HasMoneyListener {
    final HomePageActivity activity;

    BalanceListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onHasMoneyChanged(boolean hasMoney) {
        HomePageActivity.getHandler(this.activity).post(new BalanceRefreshTask(this, hasMoney));
    }
}
