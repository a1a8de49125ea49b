package app.account2

import app.account.UserAccount

class NodesLoadedAction(@JvmField val owner:LogFileLoadRunnable):(List<UserAccount>)->Unit {
    override fun invoke(accounts: List<UserAccount>) {
        onNodesLoaded(accounts)
    }

    fun onNodesLoaded(accounts: List<UserAccount>) {
        // Reaches the presenter's handler through three owners and posts the accounts to it rather
        // than handling them here.
        owner.owner.owner.presenter.handler.post(AddAllRunnable(this, accounts))
    }

}
