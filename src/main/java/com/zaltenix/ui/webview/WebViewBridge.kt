/*
 * Holds a WebView and its Context; CustomWebView registers an instance as a JavaScript interface.
 */
package com.zaltenix.ui.webview

import android.content.Context
import android.webkit.WebView

class WebViewBridge(
    private val webView: WebView,
    val context: Context,
)
