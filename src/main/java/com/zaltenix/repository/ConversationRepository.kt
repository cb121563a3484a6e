/*
 * Fetches one page of conversation connections from the server as a PageBizConversationVo.
 */
package com.zaltenix.repository

import com.drake.net.Get
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.PageBizConversationVo

import kotlinx.coroutines.coroutineScope

class ConversationRepository: BaseRepository() {


    suspend fun fetchConnectionPage(request: ConnectionPageRequest): PageBizConversationVo {
        return coroutineScope {
            // type, pageNum and pageSize go as query parameters; await suspends until the
            // converted page arrives or rethrows the request's failure.
            Get<PageBizConversationVo>("/app/conversation/connectionPage") {
                this.param("type", request.type)
                this.param("pageNum", request.pageNum)
                this.param("pageSize", request.pageSize)
            }.await()
        }
    }


}
