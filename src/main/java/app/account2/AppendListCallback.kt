/*
 * Wraps a loaded account list in an AppendListRunnable and posts it on the presenter's handler, so
 * it is applied on that handler's thread.
 */
package app.account2

import app.account.UserAccount

/**
 * [AppendListRunnable] 具体更新UI界面
 */
class AppendListCallback(val presenter: OrderRecoveryPresenter) : (List<UserAccount>) -> Unit {

    fun onListLoaded(items: List<UserAccount>) {
        val runnable = AppendListRunnable(this, items)
        val handler = presenter.handler
        handler.post(runnable)
    }

    override fun invoke(p1: List<UserAccount>) {
        onListLoaded(p1)
    }

}
