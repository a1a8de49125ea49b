package app.account2

import app.account.UserAccount

internal class NewestRecordsCallback(@JvmField val owner:OrderRecoveryPresenter.FetchRecordsState):(List<UserAccount>)->Unit {
    override fun invoke(accounts: List<UserAccount>) {
        onListLoaded(accounts)
    }

    fun onListLoaded(accounts: List<UserAccount>) {
        // Posted to the outer presenter's handler, which then loads through NewestRecordsRunnable.
        owner.presenter.handler.post(NewestRecordsRunnable(this, accounts))
    }
}
