package app.account2

import android.text.TextUtils
import app.account.AccountInfo
import app.util.DeviceInfo
import app.util.FileUtils
import c.a.a.view.UpdateView
import com.eldezo.eachvpn.gsonbean.HasInviteRsq
import com.eldezo.eachvpn.sp.LocalPreferences
import com.google.gson.Gson
import rx.functions.Action1

class InviteCheckAction(private val presenter: OrderRecoveryPresenter) : Action1<Any> {

    private fun onInviteChecked(o: Any) {
        // The response is turned into a string with toString and parsed as JSON.
        val rsq = Gson().fromJson(o.toString(), HasInviteRsq::class.java)
        // Any non-zero code is ignored: no dialog, no verification and no invite code check follow.
        if (rsq.code == 0) {
            val data = rsq.data
            // Invited maps to session state 1, otherwise 0. The check below reads back this same
            // value.
            val sessionState = if (data.isInvited) 1 else 0
            AccountInfo.getInstance().sessionState = sessionState
            if (AccountInfo.getInstance().sessionState == 0) {
                // Google Play builds keep the invite code in preferences, other channels read it from the package
                val inviteCode: String = if (TextUtils.equals(DeviceInfo.getChannel(), "google")) {
                    LocalPreferences.getInstance().getString("inviteCode", "")
                } else {
                    val view = presenter.view as UpdateView
                    FileUtils.getApkComment(view.activity)
                }
                // A missing or empty invite code opens the invite dialog; any other code is sent
                // for verification.
                if (TextUtils.isEmpty(inviteCode)) {
                    presenter.triggerInviteDialog()
                } else {
                    presenter.verifyCodeOf(inviteCode)
                }
            } else {
                // Already invited: may show the weekly share dialog, then makes sure the invite code is known.
                presenter.recordLoginAndShowDialog()
            }
        }
    }

    override fun call(o: Any) {
        onInviteChecked(o)
    }

}
