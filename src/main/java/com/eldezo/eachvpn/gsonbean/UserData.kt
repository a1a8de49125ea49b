/*
 * Holds one User in user, the layer between UserBean and User.
 */
package com.eldezo.eachvpn.gsonbean

data class UserData (
        val user: User
)
