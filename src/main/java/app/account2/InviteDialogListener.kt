/*
 * Button 1 logs the click, dismisses the dialog and starts sharing from the view's activity; any
 * other button only logs a close event and leaves the dialog open.
 */
package app.account2

import app.dialog.TipDialog
import app.util.FormatUtils
import com.eldezo.eachvpn.core.App

/**
 * 分享好友的点击事件
 */
class InviteDialogListener (private val presenter: OrderRecoveryPresenter,
                            private val dialog: TipDialog) : TipDialog.TipButtonListener {

    override fun onButtonClick(which: Int) {
        if (which == 1) {
            App.instance.logEvent("User_Action", "Click_Invite_Activity_Invite_Now_Button")
            dialog.dismiss()
            FormatUtils.shareApp(presenter.view.activity)
        } else {
            App.instance.logEvent("User_Action", "Click_Invite_Activity_Close_Button")
        }
    }
}
