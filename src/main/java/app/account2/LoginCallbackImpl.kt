/*
 * Turns the client's login callback into Rx events: code 0 emits the message, any other code
 * raises an error, and onCompleted follows in both cases.
 */
package app.account2

import com.eldezo.eachvpn.R
import rx.Subscriber
import vpnclient.LoginCallback

class LoginCallbackImpl (val loginTask: LoginOnSubscribe,
                         private val subscriber: Subscriber<in String>
): LoginCallback {
    override fun onCallback(code: Long, msg: String) {
        if (code == 0L) {
            subscriber.onNext(msg)
        }
        else {
            val error = when {
                code == -12L -> {
                    val text = loginTask.owner.view.activity.getString(R.string.login_password_error)
                    Throwable(text)
                }
                // Produces an error whose message is exactly "451", which LoginErrorAction
                // compares against.
                code.toInt() == 451 -> Throwable("451")
                else -> Throwable(msg)
            }
            subscriber.onError(error)
        }
        subscriber.onCompleted()
    }
}
