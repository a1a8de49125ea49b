/*
 * Turns config changes into a StopConnectionTask posted to the home activity's Handler, carrying
 * the shouldStop flag.
 */
package com.eldezo.eachvpn.activity;

import app.account.VpnConfig;

public final class ConnectionStopListener implements VpnConfig.ConfigChangeListener {
    final HomePageActivity activity;

    ConnectionStopListener(HomePageActivity homePageActivity) {
        this.activity = homePageActivity;
    }

    @Override
    public void onConfigChanged(boolean connected, boolean shouldStop) {
        HomePageActivity.getHandler(this.activity).post(new StopConnectionTask(this, shouldStop));
    }
}
