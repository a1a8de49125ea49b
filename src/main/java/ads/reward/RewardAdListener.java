package ads.reward;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Both overrides count down the loader's latch, so a thread waiting on it resumes after either
 * callback fires.
 */
public final class RewardAdListener extends RewardedAdLoadCallback {
    final RewardAdLoader activity;

    RewardAdListener(RewardAdLoader rewardAdLoader) {
        this.activity = rewardAdLoader;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onRewardedAdLoaded() {
        activity.setRetryCount(100);
        Log.d("HomePageActivity", "onRewardedAdLoaded " + activity.getAdID());
        activity.getAdInitLatch().countDown();
    }

    /**
     * 广告加载失败
     * @param i 错误码
     */
    @Override
    public void onRewardedAdFailedToLoad(int i) {
        activity.setRetryCount(i);
        Log.d("HomePageActivity", "onRewardedAdFailedToLoad " + activity.getAdID() + ", " + i);
        activity.getAdInitLatch().countDown();
    }

}
