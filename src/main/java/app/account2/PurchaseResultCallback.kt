/*
 * A failed result calls recordLoginAndShowDialog and a successful one calls
 * triggerInviteSuccessDialog; type is ignored.
 */
package app.account2

import app.dialog.InviteDialog

class PurchaseResultCallback(private val presenter: OrderRecoveryPresenter) : InviteDialog.ResultListener {

    override fun onResult(type: Int, isFail: Boolean) {
        if (isFail) {
            presenter.recordLoginAndShowDialog()
        } else {
            presenter.triggerInviteSuccessDialog()
        }
    }

}
