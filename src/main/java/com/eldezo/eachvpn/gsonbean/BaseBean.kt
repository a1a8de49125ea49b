package com.eldezo.eachvpn.gsonbean

/**
 * 基础请求流程
 */
open class BaseBean(val code: Int = 0, val error: String = "")
