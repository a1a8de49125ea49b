/*
 * Maps a URL to its host name, as given in the URL.
 */
package com.github.shadowsocks.util

import java.net.URL

val UrlHostMapper = { url: URL -> url.host }
