package com.eldezo.eachvpn.gsonbean

/**
 * B面应用充值响应类
 */
data class BAppPayBean(val data: BAppPayData) : BaseBean()
