/*
 * Handles clicks in the traffic-consumed dialog by view id. Close and purchase both log an event
 * and open the payment screen. The ad button logs an event and asks the home activity to show a
 * side ad.
 */
package app.account2

import android.content.Intent
import android.view.View
import com.eldezo.eachvpn.R
import com.eldezo.eachvpn.activity.GooglePayActivity
import com.eldezo.eachvpn.activity.HomePageActivity
import com.eldezo.eachvpn.core.App
import app.dialog.ConsumedFlowDialog

/**
 * 对话框的交互事件
 */
class TrafficDialogClickListener (private val presenter: OrderRecoveryPresenter,
                                  private val dialog: ConsumedFlowDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.btn_close -> {
                // 关闭按钮
                App.instance.logEvent("User_Action", "Pop_Traffic_Consumed_Box_Close_Button")
                presenter.view.activity.startActivity(Intent(presenter.view.activity, GooglePayActivity::class.java))
            }
            id == R.id.btn_purchase_flow -> {
                // 购买流量
                presenter.view.activity.startActivity(Intent(presenter.view.activity, GooglePayActivity::class.java))
                App.instance.logEvent("User_Action", "Pop_Traffic_Consumed_Box_Purchase_Button")
            }
            id == R.id.btn_adfree_flow -> {
                // 观看广告
                App.instance.logEvent("Click_Traffic_Consumed_Box_Ads_Button")
                (presenter.view.activity as HomePageActivity).showSideAd()
            }
        }
        // Runs after every click, including a null view or an id that matches no branch.
        dialog.dismiss()
    }
}
