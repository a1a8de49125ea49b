/*
 * Hides the home activity's progress indicator, then shows a reward ad from the given loader, in
 * that order.
 */
package com.eldezo.eachvpn.activity;

import ads.reward.RewardAdLoader;

final class ShowAdTask implements Runnable {
    final HomePageActivity activity;
    final RewardAdLoader loader;

    ShowAdTask(HomePageActivity activity, RewardAdLoader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.showAd(loader);
    }
}
