package ads.reward;

import android.util.Log;

import com.google.android.gms.ads.c.d;

/**
 * Both overrides count down the loader's latch, so a thread waiting on it resumes after either
 * callback fires.
 */
public final class RewardAdListener extends d {
    final RewardAdLoader activity;

    RewardAdListener(RewardAdLoader rewardAdLoader) {
        this.activity = rewardAdLoader;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void a() {
        activity.setRetryCount(100);
        Log.d("HomePageActivity", "onRewardedAdLoaded " + activity.getAdUnitId());
        activity.getAdInitLatch().countDown();
    }

    /**
     * 广告加载失败
     * @param i 错误码
     */
    @Override
    public void a(int i) {
        activity.setRetryCount(i);
        Log.d("HomePageActivity", "onRewardedAdFailedToLoad " + activity.getAdUnitId() + ", " + i);
        activity.getAdInitLatch().countDown();
    }

}
