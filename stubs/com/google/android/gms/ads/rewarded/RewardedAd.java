// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK. No ad
// service is rebuilt and nothing goes on the network: every load answers "no fill" (error code 3) on
// the main looper, unless a test has called setTestFill; then the load succeeds and show reports
// opened, the test's reward, closed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAd {
	private static RewardItem testReward;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RewardItem rewardItem;
	private boolean loaded;

	public RewardedAd(Context context, String adUnitId) {
	}

	/** Test hook: loads started after this call fill with this reward; a null type goes back to "no fill". */
	public static void setTestFill(final String type, final int amount) {
		testReward = type == null ? null : new RewardItem() {
			@Override
			public String getType() {
				return type;
			}

			@Override
			public int getAmount() {
				return amount;
			}
		};
	}

	public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
	}

	public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
		final RewardItem fill = testReward;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (fill == null) {
					callback.onRewardedAdFailedToLoad(3); // no fill
					return;
				}
				rewardItem = fill;
				loaded = true;
				callback.onRewardedAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public RewardItem getRewardItem() {
		return rewardItem;
	}

	public void show(Activity activity, final RewardedAdCallback callback) {
		if (!loaded) {
			callback.onRewardedAdFailedToShow(2); // not loaded
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onRewardedAdOpened();
				callback.onUserEarnedReward(rewardItem);
				callback.onRewardedAdClosed();
			}
		});
	}
}
