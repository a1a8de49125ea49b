/*
 * When run, this finishes a pending connect on the home screen, but only if the order status is 2
 * and the peer is connected; otherwise it does nothing.
 */
package com.eldezo.eachvpn.activity

import android.util.Log
import app.account.VpnConfig
import app.account2.OrderRecoveryPresenter
import app.util.AsyncUtils
import com.eldezo.eachvpn.R
import vpnclient.Vpnclient

internal class ConnectRunnable(private val activity: HomePageActivity) : Runnable {
  override fun run() {
    if (OrderRecoveryPresenter.getStatus() == 2 && VpnConfig.isPeerConnected) {
      // The pending connect timeout is cancelled before the button is reset and labelled to
      // disconnect.
      AsyncUtils.unsubscribeQuietly(activity.connectTimeout)
      activity.connectButton!!.stopShimmer()
      activity.connectButton!!.setEnable(true)
      // The SS info for the current node, created if absent, is shown beside the disconnect label
      // and also logged.
      var ssInfo = Vpnclient.getSSInfo(VpnConfig.getOrCreateNode())
      activity.connectButton!!.setIconText(activity.getString(R.string.disconnect_vpn), ssInfo)
      Log.d("HomePageActivity", "ss info: $ssInfo")
    }
  }
}
