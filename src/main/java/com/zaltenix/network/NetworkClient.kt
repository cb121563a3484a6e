/*
 * Sets up the shared Net client. host picks the base URL, and init hands it with the Context to
 * NetConfig.initialize. The builder lambda then runs configureClient to attach the error handler,
 * timeouts, logging, Chucker capture, header interceptor, converter and loading dialog.
 */
package com.zaltenix.network

import android.content.Context

import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.drake.net.NetConfig
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setDialogFactory
import com.drake.net.okhttp.setErrorHandler
import com.drake.net.okhttp.setRequestInterceptor
import com.zaltenix.ui.dialog.LoadingDialog

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object NetworkClient {

    /** The system property that points the app at another API host. */
    const val HOST_PROPERTY = "zaltenix.api.host"

    /** The API host when [HOST_PROPERTY] is not set. */
    const val DEFAULT_HOST = "https://app-server.example/prod-api"

    /** The API host: [HOST_PROPERTY] when it is set and not blank, else [DEFAULT_HOST]. */
    fun host(): String = System.getProperty(HOST_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() } ?: DEFAULT_HOST

    fun init(context: Context) {
        // Inside the lambda, this is the OkHttpClient.Builder that configureClient fills in.
        NetConfig.initialize(host(), context) {
            configureClient(context, this)
        }
    }

    fun configureClient(context: Context, builder: OkHttpClient.Builder) {
        with(builder) {
            setErrorHandler(NetErrorHandler())
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            // Turns on Net's debug output in every build, which Net.debug in NetErrorHandler
            // relies on.
            setDebug(true)
            addInterceptor(LogRecordInterceptor(true))
            // Chucker records each exchange, keeping up to 250,000 bytes of content, hiding no
            // header names, and not reading response bodies the app itself leaves unread.
            addInterceptor(
                ChuckerInterceptor.Builder(context)
                    .collector(ChuckerCollector(context))
                    .maxContentLength(250_000L)
                    .redactHeaders(emptySet())
                    .alwaysReadResponseBody(false)
                    .build()
            )
            setRequestInterceptor(HeaderInterceptor())
            setConverter(ResponseConverter())
            // Each request that asks for a dialog gets a fresh LoadingDialog bound to its
            // activity.
            setDialogFactory { activity ->
                LoadingDialog(activity)
            }
        }
    }
}
