package app.billing

import android.text.Editable

import app.account.VpnManager

import kotlin.jvm.internal.Ref

import rx.e_2
import rx.l

import vpnclient.Vpnclient

/**
 * 异步校验账号是否已注册
 */
internal class UsernameVerifier<in T>(private val emailRef: Ref.ObjectRef<Editable>) : e_2.a_2<Any> {
    /**
     * Emits the server's raw reply for the current email text. It is parsed as JSON downstream.
     */
    override fun a(t: l<in Any>) {
        val username = emailRef.element.toString()
        t.onNext(Vpnclient.verifyUsername(VpnManager.getOrCreateNode(), username))
    }
}
