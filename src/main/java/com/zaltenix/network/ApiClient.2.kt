package com.zaltenix.network

import com.drake.net.Get
import com.drake.net.Post
import com.drake.net.Put
import com.zaltenix.json.AuthBindingRequest
import com.zaltenix.json.LoginVo
import com.zaltenix.json.MateConfigUpdateRequest
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.json.ReportRequestVo
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Each call runs its request inside coroutineScope, so it returns only once the request has
 * finished, and a failed request throws from await to the caller.
 */
object ApiClient {
    suspend fun fetchSummary(id: String): MetaGalSummaryResponse = coroutineScope { Get<MetaGalSummaryResponse>("/app/metaGal/info") { param("id", id) }.await() }

    suspend fun requestByCode(code: String): MetaGalQueryResponse = coroutineScope { Get<MetaGalQueryResponse>("/app/mate/queryByCode") { param("code", code) }.await() }

    suspend fun fetchDetail(id: String): MetaGalDetailResponse = coroutineScope { Get<MetaGalDetailResponse>("/app/metaGal/detail") { param("id", id) }.await() }

    suspend fun fetchRecommendList(bean: RecommendListRequestBean): MetaFriendRecommendResponse = coroutineScope { Post<MetaFriendRecommendResponse>("/app/metaFriend/correlation/recommendMatesList") { json(Json.encodeToString(bean)) }.await() }

    suspend fun fetchDefault(): AppUpdateResponse = coroutineScope { Get<AppUpdateResponse>("/app/version/appVersion").await() }

    /**
     * The token is sent under the "code" parameter, the same key requestByCode uses.
     */
    suspend fun requestByToken(token: String): MateConfigResponse = coroutineScope { Get<MateConfigResponse>("/app/mate/getMateConfig") { param("code", token) }.await() }

    suspend fun requestByKey(key: String): CategoriesResponse = coroutineScope { Get<CategoriesResponse>("/app/metaGal/explore/categories") { param("keyword", key) }.await() }

    suspend fun submitList(list: List<String>): BatchUpdateResponse = coroutineScope { Post<BatchUpdateResponse>("/app/metaGal/batchUpdate") { json(Json.encodeToString(list)) }.await() }

    suspend fun updateConfig(request: MateConfigUpdateRequest): ApiResult = coroutineScope { Put<ApiResult>("/app/mate/editScope") { json(Json.encodeToString(request)) }.await() }

    /**
     * The JSON body is built straight from the two pairs, and the reply comes back as a raw
     * String.
     */
    suspend fun checkOrder(productId: String, purchaseToken: String): String = coroutineScope {
        Post<String>("/app/order/google/checkOrder") {
            json("productId" to productId, "purchaseToken" to purchaseToken)
        }.await()
    }

    /**
     * destPath is passed to setDownloadDir as the download directory, and the result is the
     * downloaded File.
     */
    suspend fun runInScope(url: String, destPath: String,): File = coroutineScope { Get<File>(url) { setDownloadDir(destPath) }.await() }

    /**
     * The keyword is always "game", so callers cannot change the search term.
     */
    suspend fun fetchAll(): MetaGalSearchResponse = coroutineScope { Get<MetaGalSearchResponse>("/app/metaGal/search") { param("keyword", "game") }.await() }

    suspend fun queryByName(name: String): ContactSearchResponse = coroutineScope { Get<ContactSearchResponse>("/app/mate/search") { param("name", name) }.await() }

    suspend fun queryByType(type: Int): MetaFriendGroupResponse = coroutineScope { Get<MetaFriendGroupResponse>("/app/metaFriend/group/queryByType") { param("type", type) }.await() }

    suspend fun queryByNameAndType(name: String, type: Int): MetaFriendConversationResponse = coroutineScope {
        Get<MetaFriendConversationResponse>("/app/metaFriend/conversation/search") {
            param("name", name)
            param("type", type)
        }.await()
    }

    /**
     * first and second are sent as the parameters "id" and "tenantCode", not as a JSON body.
     */
    suspend fun queryByPair(first: String, second: String): MetaFriendConversationResponse = coroutineScope {
        Post<MetaFriendConversationResponse>("/app/metaFriend/conversation/create") {
            param("id", first)
            param("tenantCode", second)
        }.await()
    }

    /**
     * path is used exactly as given, and no body or parameters are attached.
     */
    suspend fun postString(path: String): String = coroutineScope { Post<String>(path).await() }

    suspend fun submitReport(vo: ReportRequestVo): ReportSubmitResponse = coroutineScope { Post<ReportSubmitResponse>("/app/report") { json(Json.encodeToString(vo)) }.await() }

    suspend fun authBinding(request: AuthBindingRequest): LoginVo = coroutineScope { Post<LoginVo>("/app/auth/authBinding") { json(Json.encodeToString(request)) }.await() }

    suspend fun authUnbind(bindType: Int): LoginVo = coroutineScope { Post<LoginVo>("/app/auth/authUnbind") { json("bindType" to bindType) }.await() }

}
