/*
 * Serves conversation pages to Paging by page number, starting at 1 and sending type with each
 * request. repository is lateinit and must be assigned before the first load. Paging continues
 * until a page comes back empty.
 */
package com.zaltenix.ui.connect

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zaltenix.json.BizConversationVo
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.repository.ConversationRepository
import java.io.IOException

class ConversationPagingSource : PagingSource<Int, BizConversationVo>() {
    lateinit var repository: ConversationRepository
    var type = 0

    override fun getRefreshKey(state: PagingState<Int, BizConversationVo>): Int? {
        // With null, a refresh reloads from page 1 rather than near the current position.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BizConversationVo> {
        val currentPage = params.key ?: 1
        val request = ConnectionPageRequest(pageNum = currentPage, type = type)
        return try {
            val list = repository.fetchConnectionPage(request).records
            // For example, page 3 with 5 records gives prevKey 2 and nextKey 4.
            LoadResult.Page(
                list,
                prevKey = if (currentPage == 1) null else currentPage - 1,
                // nextKey的条件判断
                nextKey = if (list.isNotEmpty()) currentPage + 1 else null
            )
        } catch (e: IOException) {
            // Only IOException becomes an Error result; any other exception propagates out of
            // load.
            LoadResult.Error(e)
        }
    }
}
