package com.eldezo.eachvpn.activity;

import ads.reward.RewardAdLoader;

/**
 * Hides the progress indicator first, then shows the supplied reward ad.
 */
final class ShowAdTask implements Runnable {
    final HomePageActivity activity;
    final RewardAdLoader callback;

    ShowAdTask(HomePageActivity activity, RewardAdLoader callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.showAd(callback);
    }
}
