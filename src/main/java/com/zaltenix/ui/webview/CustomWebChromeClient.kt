/*
 * Forwards page load progress and title changes from the WebView's Chrome client callbacks to the
 * two lambdas given at construction.
 */
package com.zaltenix.ui.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

class CustomWebChromeClient(
    private val onProgress: (Int) -> Unit,
    private val onTitle: (String) -> Unit,
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        onProgress(newProgress)
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Reads the view's own title, not the title argument, and sends an empty string when the
        // view or its title is null.
        onTitle(view?.title ?: "")
    }
}
