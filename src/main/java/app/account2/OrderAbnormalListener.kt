/*
 * Handles the abnormal-order dialog buttons; either choice logs an event whose name ends with the
 * order id and then dismisses the dialog.
 */
package app.account2

import android.content.Intent
import app.dialog.TipDialog
import com.eldezo.eachvpn.activity.GooglePayActivity
import com.eldezo.eachvpn.core.App
import com.eldezo.eachvpn.gsonbean.OrderAbnormalData

class OrderAbnormalListener(private val presenter: OrderRecoveryPresenter,
                            private val orderId: String,
                            private val dialog: TipDialog,
                            private val data: OrderAbnormalData) : TipDialog.TipButtonListener {

    override fun onButtonClick(which: Int) {
        if (which == 1) {
            App.instance.logEvent("UF_Order_Box_CTP_Btn_" + orderId)
            dialog.dismiss()
            // Button 1 reopens the payment screen, passing the order's sku id and its unfinished
            // payload under the keys sku_id and uncompleted_order.
            val intent = Intent(presenter.view.activity, GooglePayActivity::class.java)
            intent.putExtra("sku_id", data.sku_id)
            intent.putExtra("uncompleted_order", data.payload)
            presenter.view.activity.startActivity(intent)
        } else {
            App.instance.logEvent("UF_Order_Box_Close_Btn_" + orderId)
            dialog.dismiss()
        }
    }
}
