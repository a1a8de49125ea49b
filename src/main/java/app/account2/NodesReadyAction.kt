package app.account2

import app.account.UserAccount

class NodesReadyAction(val owner:HomePagePresenter.ClearLogPathsState):(List<UserAccount>)->Unit {
    override fun invoke(accounts: List<UserAccount>) {
        onNodesReady(accounts)
    }

    fun onNodesReady(accounts: List<UserAccount>) {
        // Posted to the outer presenter's handler, which then loads through LogFileLoadRunnable.
        owner.outer.handler.post(LogFileLoadRunnable(this, accounts))
    }
}
