/*
 * Relays rewarded-ad callbacks between the ad loader and the home screen. Opening an ad marks the
 * loader ready, and closing clears that flag and starts loading the next ad. An earned reward
 * shows the activity's dialog for the reward type, and failures to show are ignored.
 */
package com.eldezo.eachvpn.activity

import android.util.Log
import ads.reward.RewardAdLoader
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback

class RewardedAdListener(private val activity: HomePageActivity, private val adManager: RewardAdLoader) : RewardedAdCallback() {
    override fun onRewardedAdClosed() {
        Log.d("HomePageActivity", "onRewardedAdClosed ${adManager.adID}")
        adManager.isReady = false
        adManager.loadAd()
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        activity.showAdRewardDialogFor(reward.type)
        Log.d("HomePageActivity", "onRewarded! currency: ${reward.type} amount: ${reward.amount}")
    }

    override fun onRewardedAdOpened() {
        adManager.isReady = true
        Log.d("HomePageActivity", "onRewardedAdOpened ${adManager.adID}, adloaded: ${adManager.isLoaded()}")
    }

    override fun onRewardedAdFailedToShow(i: Int) {

    }
}
