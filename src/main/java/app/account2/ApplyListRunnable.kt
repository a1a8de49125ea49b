/*
 * Appends filtered orders to the presenter's products and keeps querying from the last raw item's
 * id until products reach pageSize or a page comes back empty.
 */
package app.account2

import app.account.UserAccount
import c.a.a.view.UpdateView

/**
 * @param items 新的订单列表信息
 */
class ApplyListRunnable(private val owner: ApplyListCallback,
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

            if (presenter.products!!.size < presenter.pageSize) {
                presenter.queryOrdersOf(items.last().id)
                return
            }
        }

        val updateView: UpdateView = presenter.view
        // This variant shows the list with showOrderList rather than updateOrderList.
        updateView.showOrderList(presenter.products)
    }

}
