/*
 * Parses the verification reply into a BaseBean on the main thread. Codes 0 and -10 store the
 * email in the dialog and in AccountInfo, then move to state 1 or 2. Code 451 shows a legal tip,
 * and any other code shows a network error toast.
 */
package app.billing

import android.text.Editable
import android.widget.Toast

import app.account.AccountInfo
import app.util.FormatUtils

import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.gsonbean.BaseBean
import com.google.gson.Gson

import kotlin.jvm.internal.Ref

import rx.functions.Action1

internal class VerifyResultHandler(val owner: LoginDialogFragment, private val emailRef: Ref.ObjectRef<Editable>) : Action1<Any> {
    override fun call(response: Any) {
        // Drops the reply if the dialog has detached, since its activity is needed for the toast
        // and the tip.
        if (!this.owner.isAdded) {
            return
        }
        this.owner.dismissProgress()
        val rsq = Gson().fromJson(response.toString(), BaseBean::class.java)
        if (rsq.code == 0 || rsq.code == -10) {
            this.owner.email = emailRef.element.toString()
            val accountInfo = AccountInfo.getInstance()
            accountInfo.setUid(owner.email)
            this.owner.setState(if (rsq.code == -10) 2 else 1)
        } else if (rsq.code == 451) {
            FormatUtils.showLegalTip(this.owner.activity)
        } else {
            Toast.makeText(this.owner.activity, R.string.net_error, Toast.LENGTH_SHORT).show()
        }
    }
}
