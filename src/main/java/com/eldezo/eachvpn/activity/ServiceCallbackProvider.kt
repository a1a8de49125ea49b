/*
 * Each invoke creates a new ServiceCallback that wraps this provider.
 */
package com.eldezo.eachvpn.activity

internal class ServiceCallbackProvider(@JvmField val activity: HomePageActivity) : () -> ServiceCallback {


  override fun invoke(): ServiceCallback {
    return ServiceCallback(this)
  }

}
