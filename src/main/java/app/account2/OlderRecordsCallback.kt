/*
 * Receives a loaded list of accounts and posts an AddAllRunnable carrying them to the presenter's
 * handler, reached three owners up.
 */
package app.account2

import app.account.UserAccount

class OlderRecordsCallback(@JvmField val owner:NewestRecordsRunnable):(List<UserAccount>)->Unit {
    override fun invoke(accounts: List<UserAccount>) {
        onListLoaded(accounts)
    }

    fun onListLoaded(accounts: List<UserAccount>) {
        owner.owner.owner.presenter.handler.post(AddAllRunnable(this, accounts))
    }

}
