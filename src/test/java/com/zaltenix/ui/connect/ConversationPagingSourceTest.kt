/*
 * After a guest login the server is stopped, and the first load of ConversationPagingSource must
 * return a LoadResult.Error rather than throw.
 */
package com.zaltenix.ui.connect

import androidx.paging.PagingSource
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.ConversationRepository
import org.junit.Assert.assertTrue
import org.junit.Test

/** A failed request handed to paging as an error. */
class ConversationPagingSourceTest : ServerTest() {
    @Test
    fun aFailedRequestIsAnError() {
        loginAsGuest()
        server.stop()
        // repository is assigned after construction and before load.
        val source = ConversationPagingSource().apply { repository = ConversationRepository() }
        // A refresh with no key, a load size of 10 and no placeholders.
        assertTrue(call { source.load(PagingSource.LoadParams.Refresh(null, 10, false)) } is PagingSource.LoadResult.Error)
    }
}
