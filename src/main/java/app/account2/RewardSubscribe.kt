/*
 * On subscribe, requests the reward from the node for the current uid and device id with the given
 * invite code, then emits the raw result once.
 */
package app.account2

import app.account.AccountInfo
import app.account.VpnConfig
import app.util.DeviceInfo
import rx.Observable
import rx.Subscriber
import vpnclient.Vpnclient

class RewardSubscribe internal constructor(private val inviteCode: String): Observable.OnSubscribe<Any> {

    override fun call(observer: Subscriber<in Any>) {
        val node = VpnConfig.getOrCreateNode()

        val account = AccountInfo.getInstance()
        val reward = Vpnclient.getReward(node, account.uid, DeviceInfo.getDeviceId(), inviteCode)
        observer.onNext(reward)
    }

}
