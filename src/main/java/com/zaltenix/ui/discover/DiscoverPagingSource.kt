/*
 * Loads mates for one tag page by page from the repository, numbering pages from 1; repository and
 * tagCode must be set before the first load.
 */
package com.zaltenix.ui.discover

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.zaltenix.json.BizMate
import com.zaltenix.repository.MateRepository
import java.io.IOException

class DiscoverPagingSource : PagingSource<Int, BizMate>() {
    lateinit var repository: MateRepository
    lateinit var tagCode: String
    /**
     * Returning null makes every refresh restart at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, BizMate>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BizMate> {
        val page = params.key ?: 1
        return try {
            val resp = repository.fetchPageByTag(tagCode, page)
            val items = resp.records
            // An empty page sets nextKey to null, which ends paging; page 3 gets prevKey 2.
            LoadResult.Page(
                data = items,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (items.isNotEmpty()) page + 1 else null
            )
        } catch (e: IOException) {
            LoadResult.Error(e)
        }
    }
}
