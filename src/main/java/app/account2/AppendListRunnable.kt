/*
 * Merges a freshly fetched page into the presenter's products on its handler, asking for the next
 * page instead of redrawing while the filtered list is still short of pageSize.
 */
package app.account2

import app.account.UserAccount
import c.a.a.view.UpdateView

/**
 * 将新的服务器列表加载进来
 */
class AppendListRunnable(private val owner: AppendListCallback,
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
                // Every item was filtered out, so the query restarts from the last raw item's id
                // and the view is not touched.
                presenter.queryOrdersOf(items.last().id)
                return
            }
            presenter.products!!.addAll(append)
            // 如果当前订单列表个数仍然较小，则继续查询订单列表
            if (presenter.products!!.size < presenter.pageSize) {
                presenter.queryOrdersOf(items.last().id)
                return
            }
        }

        val updateView: UpdateView = presenter.view
        updateView.updateOrderList(presenter.products)
    }

}
