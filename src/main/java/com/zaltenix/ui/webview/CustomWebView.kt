/*
 * Hosts a WebView inside Compose through AndroidView and passes its load events to caller lambdas.
 * The factory builds the WebView once. createWebView adds a JavaScript bridge, a client that
 * blocks navigation and the Chrome client, then applies the caller's settings and loads the url. A
 * shared Ref holds the current WebView: the factory fills it, and each update fills it again. A
 * system back press hands that view to onBack. onProgress receives -1 when a page starts, 0 to 100
 * from the Chrome client, and 100 when a page finishes.
 */
package com.zaltenix.ui.webview

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@Composable
fun CustomWebView(
    modifier: Modifier = Modifier,
    url: String,
    onBack: (WebView) -> Unit,
    onProgress: (Int) -> Unit = {},
    onSettings: (WebSettings?) -> Unit = {},
    onError: (WebResourceError?) -> Unit = {},
    onTitle: (String) -> Unit = {},
    onWebView: (WebView) -> Unit = {},
) {
    // This is a plain holder, not Compose state, so writing to it never causes recomposition. The
    // back handler reads whichever view was stored last.
    val webViewState = Ref.ObjectRef<WebView?>()
    val coroutineScope = rememberCoroutineScope()
    val webClient = CustomWebChromeClient(onProgress, onTitle)
    AndroidView(
        factory = { ctx ->
            createWebView(onProgress, url, onError, webClient, onSettings, webViewState, ctx)
        },
        modifier = modifier,
        update = {
            bindWebView(webViewState, onWebView, it)
        })
    BackHandler {
        handleBack(coroutineScope, webViewState, onBack)
    }
}

private fun handleBack(
    coroutineScope: CoroutineScope,
    webViewState: Ref.ObjectRef<WebView?>,
    onBack: (WebView) -> Unit
) {
    // onBack runs in the composition's coroutine scope. If no WebView has been stored yet, the let
    // skips the call and nothing happens.
    coroutineScope.launch {
        webViewState.element?.let(onBack)
    }
}

private fun createWebView(
    onProgress: (Int) -> Unit,
    url: String,
    onError: (WebResourceError?) -> Unit,
    webClient: CustomWebChromeClient,
    onSettings: (WebSettings?) -> Unit,
    webViewState: Ref.ObjectRef<WebView?>,
    ctx: Context
) = WebView(ctx).apply {
    addJavascriptInterface(WebViewBridge(this, context), "OneChat")
    webViewClient = createWebViewClient(onProgress, url, onError)
    webChromeClient = webClient
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    // This runs before loadUrl, so the caller's settings already apply to the first page load.
    onSettings(settings)
    webViewState.element = this
    loadUrl(url)
}

fun bindWebView(
    webViewState: Ref.ObjectRef<WebView?>,
    onWebView: (WebView) -> Unit,
    it: WebView
) {
    webViewState.element = it
    onWebView(it)
}

private fun createWebViewClient(
    onProgress: (Int) -> Unit,
    url: String,
    onError: (WebResourceError?) -> Unit
): WebViewClient =
    object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Returning true cancels every link or redirect navigation that the page starts
            // itself. The view therefore stays on content reached through loadUrl.
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            onProgress(PROGRESS_VISIBLE)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            onProgress(PROGRESS_COMPLETE)
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            onError(error)
        }
    }

/**
 * -1 is outside the 0 to 100 range the Chrome client reports, so onProgress can tell a page start
 * apart from real progress values.
 */
internal const val PROGRESS_VISIBLE = -1
internal const val PROGRESS_COMPLETE = 100
