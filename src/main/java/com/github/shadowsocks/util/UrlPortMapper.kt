/*
 * Maps a URL to its port, which is -1 when the URL states none.
 */
package com.github.shadowsocks.util

import java.net.URL

val UrlPortMapper = { url: URL -> url.port }
