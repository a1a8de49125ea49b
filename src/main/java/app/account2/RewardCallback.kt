/*
 * Parses the reward response as a BaseBean; code 0 logs success, sets sessionState to 1 and shows
 * the success dialog, while any other code shows the invite dialog instead.
 */
package app.account2

import app.account.AccountInfo
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.gsonbean.BaseBean
import com.google.gson.Gson
import rx.functions.Action1

class RewardCallback(private val presenter: OrderRecoveryPresenter) : Action1<Any> {
    override fun call(t: Any?) {
        val rsq = Gson().fromJson(t.toString(), BaseBean::class.java)
        if (rsq.code == 0) {
            // 请求成功
            App.instance.logEvent("App_Use_Status", "Pop_Invitee_Receive_Traffic_Succeed_Box")
            AccountInfo.getInstance().sessionState = 1
            presenter.triggerInviteSuccessDialog()
        } else {
            presenter.triggerInviteDialog()
        }
    }

}
