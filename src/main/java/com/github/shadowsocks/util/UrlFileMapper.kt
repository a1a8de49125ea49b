/*
 * Maps a URL to its file part, which is the path plus any query.
 */
package com.github.shadowsocks.util

import java.net.URL

val UrlFileMapper = { url: URL -> url.file }
