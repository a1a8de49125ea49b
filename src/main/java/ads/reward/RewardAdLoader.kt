/*
 * Wraps one rewarded ad unit. Construction requests an ad at once, tagged with the VPN user's uid
 * for server-side verification, and every loadAd replaces both the ad and its latch. Callers poll
 * isLoaded, show the ad, or start a thread that blocks on the latch and then posts a callback to
 * the given handler.
 */
package ads.reward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import app.account.VpnConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import java.util.concurrent.CountDownLatch
import vpnclient.Vpnclient

class RewardAdLoader(
    val adID: String,
    private val ctx: Context,
    val mHandler: Handler
) {
    var retryCount: Int = -1
    lateinit var rewardedAd: RewardedAd
    private lateinit var adWaitThread: AdWaitThread
    /**
     * Recreated with a count of one on every load; waiters block until it is counted down, which
     * this class never does itself.
     */
    lateinit var adInitLatch: CountDownLatch
    var isReady = false

    init {
        loadAd()
        retryCount = -1
    }

    fun loadAd() {
        rewardedAd = createAd()
    }

    fun show(act: Activity, callback: RewardedAdCallback) {
        rewardedAd.show(act, callback)
    }

    fun startWaitThread(callback: Runnable) {
        adWaitThread = AdWaitThread(callback)
        adWaitThread.start()
    }

    fun isLoaded(): Boolean{
        return rewardedAd.isLoaded
    }


    private fun createAd() : RewardedAd {
        val ret = RewardedAd(ctx, adID)
        val optionsBuilder = ServerSideVerificationOptions.Builder()
        // Returns the VPN node, creating and starting it on first use; the node's user uid becomes
        // the verification user id.
        val node  = VpnConfig.getOrCreateNode()
        val userInfo = Vpnclient.getUserInfo(node)
        optionsBuilder.setUserId(userInfo.uid.toString())
        ret.setServerSideVerificationOptions(optionsBuilder.build())

        val adLoadCallback = RewardAdListener(this)
        retryCount = -1

        adInitLatch = CountDownLatch(1)

        ret.loadAd(AdRequest.Builder().build(), adLoadCallback)
        return ret

    }

    // Waits until adInitLatch is released, then posts the callback on the handler.
    private inner class AdWaitThread(private val callback: Runnable) : Thread() {
        override fun run() {
            Log.d("HomePageActivity", "mAdWaitThread reward ad waiting, $adID")
            // adInitLatch is read only here, so a reload before this point makes the thread wait
            // on the newer latch; the wait has no timeout.
            adInitLatch.await()
            Log.d("HomePageActivity", "mAdWaitThread reward ad signaled, $adID")
            mHandler.post(callback)
        }
    }

}
