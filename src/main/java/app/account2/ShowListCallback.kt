/*
 * Wraps each loaded order list in a ShowListRunnable and posts it on the presenter's handler, so
 * the list is applied on that thread.
 */
package app.account2

import app.account.UserAccount

/**
 * [ShowListRunnable] 查询订单完毕后管理主页的UI列表
 */
class ShowListCallback(val presenter: OrderRecoveryPresenter): (List<UserAccount>) -> Unit {

    fun onListLoaded(items: List<UserAccount>) {
        val runnable = ShowListRunnable(this, items)
        val handler = presenter.handler
        handler.post(runnable)
    }

    override fun invoke(p1: List<UserAccount>) {
        onListLoaded(p1)
    }

}
