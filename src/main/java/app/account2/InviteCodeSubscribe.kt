/*
 * On subscribe, fetches the invite code for the current uid from the node and emits it once,
 * without calling onCompleted or onError.
 */
package app.account2

import app.account.AccountInfo
import app.account.VpnConfig
import rx.Observable
import rx.Subscriber
import vpnclient.Vpnclient

/**
 * 订阅方
 */
object InviteCodeSubscribe : Observable.OnSubscribe<Any> {
    override fun call(observers: Subscriber<in Any>) {
        val node = VpnConfig.getOrCreateNode()
        val account = AccountInfo.getInstance()
        val inviteCode = Vpnclient.getInviteCode(node, account.uid)
        observers.onNext(inviteCode)
    }
}
