package app.account2

import app.account.UserAccount

internal class NodesReadyAction(@JvmField val owner:OrderRecoveryPresenter.ClearLogPathsState):(List<UserAccount>)->Unit {
    override fun invoke(accounts: List<UserAccount>) {
        onNodesReady(accounts)
    }

    fun onNodesReady(accounts: List<UserAccount>) {
        // Posted to the outer presenter's handler, which then loads through LogFileLoadRunnable.
        owner.presenter.handler.post(LogFileLoadRunnable(this, accounts))
    }
}
