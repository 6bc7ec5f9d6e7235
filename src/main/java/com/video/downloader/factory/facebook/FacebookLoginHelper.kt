/*
 * Reads the WebView cookie store for FACEBOOK_URL; no cookies at all, or none named c_user, counts
 * as logged out.
 */
package com.video.downloader.factory.facebook

import android.webkit.CookieManager

/**
 * A Facebook session is the c_user cookie that Facebook's login page sets.
 */
object FacebookLoginHelper {
    const val FACEBOOK_URL = "https://m.facebook.com"

    @JvmStatic
    fun isLoggedIn(): Boolean = CookieManager.getInstance().getCookie(FACEBOOK_URL)?.contains("c_user=") == true
}
