/*
 * Ignores the records it receives and only posts DoNothingRunnable.instance to the activity's
 * handler.
 */
package com.eldezo.eachvpn.activity

import app.account.UserAccount

internal class ListUpdateHandler(private val activity: HomePageActivity) : (List<UserAccount>) -> Unit {
  override fun invoke(records: List<UserAccount>) {
    activity.handler.post(DoNothingRunnable.instance)
  }
}
