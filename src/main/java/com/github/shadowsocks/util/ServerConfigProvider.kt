package com.github.shadowsocks.util

/**
 * Each call builds a fresh config with the same fixed address.
 */
val ServerConfigProvider = { ->
    val config = a()
    config.c().a("203.0.113.1")
    config
}
