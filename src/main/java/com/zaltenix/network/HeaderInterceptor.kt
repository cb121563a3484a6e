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
        val download = request.tags()["download"]

        // Bearer token goes only on logged-in requests, and never when the request's "download"
        // tag equals the string "true".
        if (UserSession.ensureLoggedIn() && download != "true"){
            request.setHeader("authorization", "Bearer ${UserSession.accessToken}")
        }
    }

    fun getClientType(): String{
        // Falls back to "1" when the map has no "Android" entry.
        val clientType = AppConfig.getClientTypeMap()["Android"] as String? ?: "1"
        return clientType
    }
}
