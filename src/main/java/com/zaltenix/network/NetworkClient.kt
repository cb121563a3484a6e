package com.zaltenix.network

import android.content.Context

import com.drake.net.interceptor.LogRecordInterceptor
import com.zaltenix.ui.dialog.LoadingDialog

import java.util.concurrent.TimeUnit

import k0.a_2

import kotlin.collections.z0_2

import okhttp3.OkHttpClient

object NetworkClient {

    fun init(context: Context) {
        e0.b_2.a.l("https://app-server.example/prod-api", context) {
            configureClient(context, this)
        }
    }

    fun configureClient(context: Context, builder: OkHttpClient.Builder) {
        with(builder) {
            a_2.e(this, NetErrorHandler())
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            a_2.c(this, true)
            // OkHttp runs interceptors in the order they are added, so this logger sees each
            // request before the interceptor added next.
            addInterceptor(LogRecordInterceptor(true))
            addInterceptor(
                d0.b_2.a_2(context)
                    .c(d0.a_2(context))
                    .d(250_000L)
                    .e(z0_2.e())
                    .a(false)
                    .b()
            )
            a_2.f(this, HeaderInterceptor())
            a_2.a(this, ResponseConverter())
            // A new dialog is built for each activity that asks for one.
            a_2.d(this) { activity ->
                LoadingDialog(activity)
            }
        }
    }


}
