/*
 * Parses the invite-code response with Gson and, only when its code is 0, stores the returned code
 * as sessionInfo and saves it into the local config.
 */
package app.account2

import app.account.AccountInfo
import com.eldezo.eachvpn.gsonbean.InviteCodeRsq
import com.eldezo.eachvpn.gsonbean.LocalConfig
import com.google.gson.Gson
import rx.functions.Action1

/**
 * 订阅的回调
 */
class InviteCodeCallback(private val localConfig: LocalConfig) : Action1<Any> {
    override fun call(p: Any?) {
        val data = p.toString()
        val rsq = Gson().fromJson(data, InviteCodeRsq::class.java)
        if (rsq.code == 0) {
            AccountInfo.getInstance().sessionInfo = rsq.data.code
            // Copied back from sessionInfo so the config and the account hold the same value when
            // saved.
            localConfig.inviteCode = AccountInfo.getInstance().sessionInfo
            AccountInfo.getInstance().saveLocalConfig(localConfig)
        }
    }

}
