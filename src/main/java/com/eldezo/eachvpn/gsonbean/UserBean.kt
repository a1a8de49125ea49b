/*
 * Wraps a UserData payload in data, on top of whatever BaseBean supplies.
 */
package com.eldezo.eachvpn.gsonbean

data class UserBean (
        val data: UserData
) : BaseBean() {
}
