/*
 * Each call builds a new ServerConfig whose host is set to one fixed value.
 */
package com.github.shadowsocks.util

val ServerConfigProvider = { ->
    val config = ServerConfig()
    config.host().set("203.0.113.1")
    config
}
