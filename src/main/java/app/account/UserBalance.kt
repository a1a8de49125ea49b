/*
 * Copies the four balance counters from a vpnclient Balance into a plain holder, one field each.
 */
package app.account

import vpnclient.Balance

class UserBalance {
    var current: Long =0
    var today: Long=0
    var yesterday: Long=0
    var pre30Days: Long=0


    companion object {
        fun fromBalance(balance: Balance):UserBalance {
            val userBalance: UserBalance = UserBalance()

            userBalance.current=balance.current
            userBalance.today=balance.today
            userBalance.yesterday=balance.yesterday
            userBalance.pre30Days=balance.pre30Days

            return userBalance
        }
    }

}
