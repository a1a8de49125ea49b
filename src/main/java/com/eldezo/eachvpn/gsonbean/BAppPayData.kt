package com.eldezo.eachvpn.gsonbean

/**
 * B面应用充值响应Data类
 */
data class BAppPayData(val qr_code: String, val pay_url: String)
