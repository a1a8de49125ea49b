// Stand-in for com.google.android.gms.ads.rewarded.RewardedAdCallback of the Google Mobile Ads SDK.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
	public void onRewardedAdOpened() {
	}

	public void onRewardedAdClosed() {
	}

	public abstract void onUserEarnedReward(RewardItem reward);

	public void onRewardedAdFailedToShow(int errorCode) {
	}
}
