/*
 * Handles the end of the connect timeout. If by then the peer isn't connected or the status isn't
 * 2, it marks and reports the failure, logs an event and re-enables the button. Errors and emitted
 * items are ignored.
 */
package com.eldezo.eachvpn.activity

import app.account.VpnConfig
import app.account2.OrderRecoveryPresenter
import com.eldezo.eachvpn.core.App
import rx.Observer

class ConnectTimeoutObserver(val activity: HomePageActivity) : Observer<Any> {
  override fun onError(e: Throwable) {
  }

  override fun onCompleted() {
    if (VpnConfig.isPeerConnected && OrderRecoveryPresenter.getStatus() == 2) {
      // connected in time, nothing to report
    } else {
      activity.vpnState.failConnect()
      activity.vpnState.report()
      App.instance.logEvent("Exception_VPN_Connection_Time_Over_10s")
      activity.connectButton!!.setEnable(true)
    }
  }

  override fun onNext(o: Any) {
  }
}
