/*
 * Shows the legal tip only when the error message equals "451" ignoring case and a view is still
 * attached.
 */
package app.account2

import app.util.FormatUtils
import rx.functions.Action1

/**
 * 登录错误的回调
 */
class LoginErrorAction (private val presenter: OrderRecoveryPresenter): Action1<Throwable> {

    override fun call(t: Throwable) {
        val msg = "451"
        val equals = t.message.equals(msg, true)
        if (equals && presenter.view != null){
            FormatUtils.showLegalTip(presenter.view.activity)
        }
    }

}
