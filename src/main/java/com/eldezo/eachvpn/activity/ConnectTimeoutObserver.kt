package com.eldezo.eachvpn.activity

import app.account.VpnConfig
import app.base.common.presenter.OrderRecoveryPresenter
import com.eldezo.eachvpn.core.App
import rx.Observer

class ConnectTimeoutObserver(val activity: HomePageActivity) : Observer<Any> {
  override fun onError(e: Throwable) {
  }

  override fun onCompleted() {
    // Completing without a connected VPN in state 2 counts as a failure. It reports, logs the
    // timeout event and re-enables the button for a retry.
    if (VpnConfig.instance.isConnected() && OrderRecoveryPresenter.getState() == 2) {
      // connected in time, nothing to report
    } else {
      activity.vpnState.failConnect()
      activity.vpnState.report()
      App.get().logEvent("Exception_VPN_Connection_Time_Over_10s")
      activity.connectButton!!.setEnable(true)
    }
  }

  override fun onNext(o: Any) {
  }
}
