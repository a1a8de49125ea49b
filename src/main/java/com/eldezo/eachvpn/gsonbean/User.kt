/*
 * Data holder for one user's id, session, nickname, balance and balance version.
 */
package com.eldezo.eachvpn.gsonbean

data class User(val uid: Long,
                val session: String,
                val nick: String,
                val balance: Long,
                val balance_version: Long
)
