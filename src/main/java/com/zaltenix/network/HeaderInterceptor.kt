package com.zaltenix.network

import account.UserSession
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import config.AppConfig

class HeaderInterceptor : RequestInterceptor {
    override fun interceptor(request: BaseRequest) {
        request.setHeader("Content-Type", "application/json;charset=utf-8")
        request.setHeader("clientType", getClientType())
        request.setHeader("clientVersion", "1.4.3")
        request.setHeader("languageCode", AppConfig.getLanguageCode())

        //如果是下载，就不要携带Token
        val download = headerOf(request, "download")

        // Bearer token goes only on logged-in requests, and never when the request's "download"
        // header (ApiClient.downloadFile sets it) equals the string "true".
        if (UserSession.ensureLoggedIn() && download != "true"){
            request.setHeader("authorization", "Bearer ${UserSession.accessToken}")
        }
    }

    /**
     * A header the request's own block has set. OkHttp's Request.Builder can't be read, so this builds a request
     * from it at the URL set so far (building it again later changes nothing); null when none can be built.
     */
    private fun headerOf(request: BaseRequest, name: String): String? =
        runCatching { request.okHttpRequest.url(request.httpUrl.build()).build().header(name) }.getOrNull()

    fun getClientType(): String{
        // Falls back to "1" when the map has no "Android" entry.
        return AppConfig.getClientTypeMap()["Android"] as String? ?: "1"
    }
}
