/*
 * On whatever thread subscribes, sends the email in the shared Editable ref to
 * Vpnclient.verifyUsername and emits the raw reply for VerifyResultHandler to parse.
 */
package app.billing

import android.text.Editable

import app.account.VpnConfig

import kotlin.jvm.internal.Ref

import rx.Observable
import rx.Subscriber

import vpnclient.Vpnclient

/**
 * 异步校验账号是否已注册
 */
internal class UsernameVerifier(private val emailRef: Ref.ObjectRef<Editable>) : Observable.OnSubscribe<Any> {
    override fun call(t: Subscriber<in Any>) {
        val username = emailRef.element.toString()
        t.onNext(Vpnclient.verifyUsername(VpnConfig.getOrCreateNode(), username))
    }
}
