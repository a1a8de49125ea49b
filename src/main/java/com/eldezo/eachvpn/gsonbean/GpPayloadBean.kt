package com.eldezo.eachvpn.gsonbean

/**
 * 发送回执获取payload
 */
data class GpPayloadBean(val data: GpPayloadData) : BaseBean()
