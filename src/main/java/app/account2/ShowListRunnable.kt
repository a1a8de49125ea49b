/*
 * Appends filtered orders to the presenter's products on its handler and queries again from the
 * last raw item's id while products hold fewer than pageSize entries.
 */
package app.account2

import app.account.UserAccount
import c.a.a.view.UpdateView

/**
 * @param items 当前新拉取下来的订单
 */
class ShowListRunnable(private val owner: ShowListCallback,
                      private val items: List<UserAccount>): Runnable {
    override fun run() {
        val presenter = owner.presenter
        if (presenter.view == null) {
            return
        }
        // 更新UI
        if (items.isNotEmpty()) {
            val append = presenter.filterProductList(items)!!
            if (append.isEmpty()) {
                presenter.queryOrdersOf(items.last().id)
                return
            }
            presenter.products!!.addAll(append)
            // 如果当前订单列表个数仍然较小，则继续查询订单列表
            if (presenter.products!!.size < presenter.pageSize) {
                presenter.queryOrdersOf(items.last().id)
                return
            }
            // Once a page is full, or when an empty page arrives at the else branch, firstLoad
            // selects showOrderList; otherwise the list is refreshed through updateOrderList.
            if (presenter.firstLoad) {
                val updateView: UpdateView = presenter.view
                updateView.showOrderList(presenter.products)
                return
            }
        } else {
            if (presenter.firstLoad) {
                val updateView: UpdateView = presenter.view
                updateView.showOrderList(presenter.products)
                return
            }
        }

        val updateView: UpdateView = presenter.view
        updateView.updateOrderList(presenter.products)
    }

}
