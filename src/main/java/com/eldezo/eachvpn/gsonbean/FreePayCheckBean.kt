package com.eldezo.eachvpn.gsonbean

/**
 * 用户是否领取过新用户免费天数
 */
data class FreePayCheckBean(val data: FreePayCheckData) : BaseBean()
