/*
 * Requests the next page of orders when a scroll state change finds the list near its end. It
 * skips this while a refresh runs or when getLastRecordId returns -1.
 */
package com.eldezo.eachvpn.activity

import android.support.v7.widget.RecyclerView

class InfiniteScrollListener(private val activity: HomePageActivity) : RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
    if (!activity.refreshLayout!!.isRefreshing && activity.adapter.getLastRecordId() != -1L) {
      val visibleItemCount = recyclerView.childCount
      val totalItemCount = activity.layoutManager.itemCount
      // For example, with 20 items and 6 visible, loading starts once the first visible position
      // reaches 12.
      if (totalItemCount - visibleItemCount <= activity.layoutManager.findFirstVisibleItemPosition() + 2) {
        activity.presenter.reloadOrders(activity.adapter.getLastRecordId())
      }
    }
    super.onScrollStateChanged(recyclerView, state)
  }
}
