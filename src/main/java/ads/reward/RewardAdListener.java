/*
 * Receives the outcome of a rewarded ad load for its RewardAdLoader. Both callbacks write a value
 * into the loader's retry count, log the loader's ad ID and count down the loader's init latch, so
 * a thread waiting on that latch resumes after a success or a failure.
 */
package ads.reward;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardAdListener extends RewardedAdLoadCallback {
    final RewardAdLoader loader;

    RewardAdListener(RewardAdLoader rewardAdLoader) {
        this.loader = rewardAdLoader;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onRewardedAdLoaded() {
        loader.setRetryCount(100);
        Log.d("HomePageActivity", "onRewardedAdLoaded " + loader.getAdID());
        loader.getAdInitLatch().countDown();
    }

    /**
     * 广告加载失败
     * @param i 错误码
     */
    @Override
    public void onRewardedAdFailedToLoad(int i) {
        // The error code itself is stored as the retry count, where success stores a fixed 100.
        loader.setRetryCount(i);
        Log.d("HomePageActivity", "onRewardedAdFailedToLoad " + loader.getAdID() + ", " + i);
        loader.getAdInitLatch().countDown();
    }

}
