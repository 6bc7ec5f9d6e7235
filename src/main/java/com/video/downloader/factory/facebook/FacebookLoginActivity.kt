/*
 * Shows Facebook's mobile login in a full-screen WebView with JavaScript on. After every page load
 * it asks FacebookLoginHelper for the session cookie; the first time the cookie is there, it
 * returns RESULT_OK and closes.
 */
package com.video.downloader.factory.facebook

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * Facebook's login page; it ends with RESULT_OK once a session exists.
 */
class FacebookLoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    if (FacebookLoginHelper.isLoggedIn()) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
            // The client is set before this load, so even the first page's finish is checked;
            // backing out returns RESULT_CANCELED.
            loadUrl("${FacebookLoginHelper.FACEBOOK_URL}/login")
        })
    }
}
