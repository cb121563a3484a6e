/*
 * Calls DiscoverPagingSource's suspend load directly for the Romance tag, using a refresh request
 * with no key and a load size of 10. A successful load must return a Page, and a stopped server
 * must return an Error.
 */
package com.zaltenix.ui.discover

import androidx.paging.PagingSource
import com.zaltenix.repository.MateRepository
import com.zaltenix.network.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The tag's mates a page at a time, and a failed request handed to paging as an error. */
class DiscoverPagingSourceTest : ServerTest() {
    /**
     * repository and tagCode are set after construction, before any load reads them.
     */
    private val source = DiscoverPagingSource().apply { repository = MateRepository(); tagCode = "Romance" }
    /**
     * The arguments are key null, load size 10 and placeholders off. A null key asks for the first
     * page, so prevKey is null and nextKey is 2.
     */
    private val firstPage = PagingSource.LoadParams.Refresh<Int>(null, 10, false)

    @Before
    fun login() {
        loginAsGuest()
    }

    @Test
    fun theFirstPageOfATagLeadsToTheSecond() {
        val page = call { source.load(firstPage) } as PagingSource.LoadResult.Page
        assertTrue(page.data.isNotEmpty())
        assertNull(page.prevKey)
        assertEquals(2, page.nextKey)
    }

    @Test
    fun aFailedRequestIsAnError() {
        // With the server stopped, load must return an Error result instead of throwing out of
        // call.
        server.stop()
        assertTrue(call { source.load(firstPage) } is PagingSource.LoadResult.Error)
    }
}
