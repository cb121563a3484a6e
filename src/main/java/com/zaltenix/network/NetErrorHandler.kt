/*
 * Turns any request failure into a toast. onError maps the Throwable to a localized string from
 * app resources, logs it through Net.debug and shows it. It also logs the user out when a
 * ResponseException carries the tag 401.
 */
package com.zaltenix.network

import account.ToastUtils
import account.UserSession
import com.drake.net.Net
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.zaltenix.R

import java.net.UnknownHostException

class NetErrorHandler : com.drake.net.interfaces.NetErrorHandler {

    override fun onError(e: Throwable) {
        // The first matching branch wins, so each subtype must stay above any branch for a broader
        // type. NetException and then else catch whatever the specific cases miss. Only
        // ResponseException shows the server's own message instead of a resource string.
        val message = when (e) {
            is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
            is URLParseException -> NetConfig.app.getString(R.string.net_url_error)
            is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)
            is NetSocketTimeoutException -> NetConfig.app.getString(R.string.net_connect_timeout_error, e.message)
            is DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)
            is ConvertException -> NetConfig.app.getString(R.string.net_parse_error)
            is RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)
            is ServerResponseException -> NetConfig.app.getString(R.string.net_server_error)
            is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)
            is NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)
            is ResponseException -> e.message
            is HttpFailureException -> NetConfig.app.getString(R.string.request_failure)
            is NetException -> NetConfig.app.getString(R.string.net_error)
            else -> NetConfig.app.getString(R.string.net_other_error)
        }
        Net.debug(e)
        ToastUtils.show(message)
        // 接口返回401时退出登录
        if (e is ResponseException) {
            // A tag of 401 logs out after the toast is shown; any other tag, or any other
            // exception type, ends here.
            when (e.tag) {
                401 -> UserSession.logout()
            }
        }
    }
}
