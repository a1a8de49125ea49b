/*
 * Called with the loaded orders; posts an ApplyListRunnable on the presenter's handler, so the
 * list is applied on that handler's thread.
 */
package app.account2

import app.account.UserAccount

/**
 * 获取订单数据后的回调
 * [ApplyListRunnable] 更新UI界面
 */
class ApplyListCallback(val presenter: OrderRecoveryPresenter) : (List<UserAccount>) -> Unit {

    fun onListLoaded(items: List<UserAccount>) {
        val runnable = ApplyListRunnable(this, items)
        val handler = presenter.handler
        handler.post(runnable)
    }

    override fun invoke(p1: List<UserAccount>) {
        onListLoaded(p1)
    }

}
