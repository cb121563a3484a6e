/*
 * Shows a web page inside a Compose screen. Callers use start to pass a url and an optional title
 * as intent extras, and onCreate reads them back with fallbacks before rendering WebViewPage. The
 * page wires callbacks into CustomWebView: progress updates drive a centered spinner, non-empty
 * page titles replace the bar title, and the WebView it hands back is stored in the webView field.
 * That field is shared by the title-bar back handler and by onDestroy, which clears and destroys
 * the view and then nulls the field. Back presses walk the WebView history before finishing the
 * activity.
 */
package com.zaltenix.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.zaltenix.base.BaseActivity
import com.zaltenix.compose.titleBar
import theme.AppScaffold

class ZalteNixWebViewActivity : BaseActivity(){
    /**
     * Set only through the onWebView callback, so it stays null until CustomWebView delivers its
     * view; a back press before that finishes the activity.
     */
    private var webView: WebView? = null
    companion object {
        /**
         * The extra keys must match those read in onCreate; title defaults to an empty string
         * rather than being omitted.
         */
        fun start(context: Context, url: String, title: String = "") {
            val intent = Intent(context, ZalteNixWebViewActivity::class.java).apply {
                putExtra("title", title)
                putExtra("url", url)
            }
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launches through start always carry a title extra, possibly empty, so this fallback
        // applies only when the activity is started another way.
        val title = intent.getStringExtra("title") ?: "WebView页面"
        val url = intent.getStringExtra("url") ?: "WebViewUrl"

        setContent {
            AppScaffold {
                WebViewPage(title, url)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // History and cache are cleared before destroy, and the field is nulled afterwards, so a
        // later handleBack() sees null and just finishes.
        webView?.clearHistory()
        webView?.clearCache(true)
        webView?.clearView()
        webView?.destroy()
        webView = null
    }
    @Composable
    fun WebViewPage(title: String = "", url: String = "") {
        // Starts at PROGRESS_VISIBLE so the spinner shows from the first frame until onProgress
        // reports PROGRESS_COMPLETE.
        var progress by remember { mutableIntStateOf(PROGRESS_VISIBLE) }
        // Seeded from the intent title; the onTitle check keeps this text when a page reports an
        // empty title.
        var webTitle by remember { mutableStateOf(title) }
        Box(modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                titleBar(title = webTitle, onBack = {
                    handleBack()
                })
                Box(modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    CustomWebView(
                        modifier = Modifier.fillMaxSize(),
                        url = url,
                        onBack = { wv -> handleBack(wv) },
                        onProgress = {
                            progress = it
                        },
                        onSettings = { settings -> configureSettings(settings) },
                        onError = { ignoreWebError(it) },
                        onTitle = {
                            // 只在标题非空时更新
                            if (it.isNotEmpty()) {
                                webTitle = it
                            }
                        },
                        onWebView = { wv -> webView = wv }
                    )

                    // 进度指示器，只在加载中时显示
                    if (progress != PROGRESS_COMPLETE) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White
                        )
                    }
                }
            }
        }
    }

    private fun handleBack() {
        // The null check comes first; if there is a history entry the view goes back one step,
        // otherwise the activity closes.
        if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    private fun handleBack(webView: WebView) {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Receives whatever CustomWebView passes to onError and discards it; the spinner depends only
     * on progress.
     */
    private fun ignoreWebError(error: WebResourceError?) {
        // 加载错误不做处理
    }

    private fun configureSettings(settings: WebSettings?) {
        // A null settings object is skipped; with LOAD_NO_CACHE each load is fetched from the
        // network instead of the cache.
        settings?.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = true
            javaScriptCanOpenWindowsAutomatically = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        }
    }
}
