/*
 * Parses the response text with Gson and, only when its code is 0, passes the data's inform field
 * to showInviteSuccessOf.
 */
package app.account2

import com.eldezo.eachvpn.gsonbean.InviteCountRsq
import com.google.gson.Gson
import rx.functions.Action1

/**
 * 分享次数后回调
 */
class InviteCountCallback(private val presenter: OrderRecoveryPresenter) : Action1<Any> {
    override fun call(t: Any?) {
        val rsq = Gson().fromJson(t.toString(), InviteCountRsq::class.java)
        if (rsq.code == 0) {
            val data = rsq.data
            presenter.showInviteSuccessOf(data.inform)
        }
    }
}
