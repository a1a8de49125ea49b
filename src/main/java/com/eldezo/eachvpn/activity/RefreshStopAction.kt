/*
 * Stops the refresh indicator if it is showing; the Long argument is ignored.
 */
package com.eldezo.eachvpn.activity

import rx.functions.Action1

internal class RefreshStopAction(private val activity: HomePageActivity) : Action1<Long> {

  override fun call(time: Long?) {
    if (activity.refreshLayout!!.isRefreshing) {
      activity.refreshLayout!!.setRefreshing(false)
    }
  }
}
