/*
 * Wraps the app's account and mate HTTP endpoints. Each suspend function opens a coroutine scope,
 * builds a Net Get or Post request for one path, and suspends on await until the response is
 * parsed into the declared type. The one exception is file upload, which goes through ApiClient
 * instead.
 */
package com.zaltenix.repository

import com.drake.net.Get
import com.drake.net.Post
import com.google.gson.Gson
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.LoginVo
import com.zaltenix.json.MemberBody
import com.zaltenix.json.PageBizMate
import com.zaltenix.json.UploadBean
import com.zaltenix.json.UserJson
import com.zaltenix.network.ApiClient
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

class  UserRepository : BaseRepository() {

    suspend fun loginWithGoogle(idTokenString: String): LoginVo = coroutineScope {
        // Construct the JSON body
        val json = JSONObject().apply { put("idTokenString", idTokenString) }
        // The Google ID token goes to the server as the single JSON field "idTokenString".
        Post<LoginVo>("/app/auth/google/login") {
            this.json(json)
        }.await()
    }

    suspend fun loginAsGuest(): LoginVo = coroutineScope {
        // Guest login sends no body, so the empty block configures nothing.
        Post<LoginVo>("/app/auth/guest/login") {
        }.await()
    }

    suspend fun fetchProfile(): UserJson = coroutineScope {
        Get<UserJson>("/app/member/profile").await()
    }

    suspend fun logOff(id: String): String = coroutineScope {
        // Send the ID as a JSON field named "id"
        Post<String>("/app/member/logOff") {
            json("id" to id)
        }.await()
    }

    suspend fun logout(): String = coroutineScope {
        Post<String>("/app/auth/logout").await()

    }

    suspend fun loginWithMobile(phoneNumber: String, smsCode: String): LoginVo = coroutineScope {
        Post<LoginVo>("/app/auth/mobile/login") {
            // The key "phonenumber" is all lowercase, the same as the query parameter in
            // sendSmsCode, and both must match what the server expects.
            json("phonenumber" to phoneNumber, "smsCode" to smsCode)
        }.await()
    }

    suspend fun deleteMate(id: String): Int = coroutineScope {
        // The mate id goes in the URL path, not the body, and the reply is read as an Int.
        Post<Int>("/app/mate/delete/$id").await()
    }

    suspend fun sendSmsCode(phoneNumber: String): LoginVo = coroutineScope {
        Get<LoginVo>("/resource/sms/code") {
            param("phonenumber", phoneNumber)
        }.await()
    }

    suspend fun listMyMates(connectionPageRequest: ConnectionPageRequest): PageBizMate = coroutineScope {
        Get<PageBizMate>("/app/mate/myMateList") {
            // Only pageNum and pageSize are taken from the request object, and they are sent as
            // query parameters.
            param("pageNum", connectionPageRequest.pageNum)
            param("pageSize", connectionPageRequest.pageSize)

        }.await()
    }

    suspend fun editMember(body: MemberBody): String = coroutineScope {
        // The body is serialized with Gson to a JSON string first, so the request sends the fields
        // exactly as Gson names them.
        val json = Gson().toJson(body)
        Post<String>("/app/member/edit") {
            this.json(json)
        }.await()

    }

    /**
     * Uploads the file at this path; the result carries its URL. This goes through ApiClient
     * instead of Net, so it needs no coroutine scope.
     */
    suspend fun uploadFile(path: String): UploadBean =
        ApiClient.uploadFile(path)
}
