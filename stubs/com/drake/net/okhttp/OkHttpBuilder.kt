// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.NetOkHttpInterceptor
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.NetDialogFactory
import com.drake.net.interfaces.NetErrorHandler
import okhttp3.OkHttpClient

// Used inside NetConfig.initialize's block; each sets a NetConfig global and returns the builder.

/** The converter of every request that sets none. */
fun OkHttpClient.Builder.setConverter(converter: NetConverter): OkHttpClient.Builder = apply {
    NetConfig.converter = converter
}

/** Turns logging (Net.debug, LogRecordInterceptor) on or off, with its tag. */
fun OkHttpClient.Builder.setDebug(enabled: Boolean, tag: String = NetConfig.TAG): OkHttpClient.Builder = apply {
    NetConfig.debug = enabled
    NetConfig.TAG = tag
}

/** Builds scopeDialog's default dialog. */
fun OkHttpClient.Builder.setDialogFactory(dialogFactory: NetDialogFactory): OkHttpClient.Builder = apply {
    NetConfig.dialogFactory = dialogFactory
}

/** Gets what the Net scopes' blocks throw. */
fun OkHttpClient.Builder.setErrorHandler(handler: NetErrorHandler): OkHttpClient.Builder = apply {
    NetConfig.errorHandler = handler
}

/** Runs on every request before it is built. */
fun OkHttpClient.Builder.setRequestInterceptor(interceptor: RequestInterceptor): OkHttpClient.Builder = apply {
    NetConfig.requestInterceptor = interceptor
}

/** Puts Net's own interceptor first, once. */
internal fun OkHttpClient.Builder.toNetOkhttp(): OkHttpClient.Builder = apply {
    if (!interceptors().contains(NetOkHttpInterceptor)) interceptors().add(0, NetOkHttpInterceptor)
}
