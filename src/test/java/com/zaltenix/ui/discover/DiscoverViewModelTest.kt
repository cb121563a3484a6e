/*
 * Runs DiscoverViewModel against the test server. One test loads the tags, pages through the
 * Romance tag until no pages remain, and loads a first page of Hot. The other stops the server and
 * expects a failed refresh and a failed loadMore to raise one toast each, without advancing the
 * page. Waits use waitFor from ServerTest.
 */
package com.zaltenix.ui.discover

import com.zaltenix.json.LabelBean
import com.zaltenix.network.ServerTest
import com.zaltenix.repository.MateRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class DiscoverViewModelTest : ServerTest() {
    @Test
    fun tagsThenTheMatesOfATag() {
        loginAsGuest()
        val model = DiscoverViewModel(MateRepository())
        model.loadTags()
        waitFor { model.tags.isNotEmpty() }
        assertEquals("Hot", model.tags[0].tagCode)
        // A separate model for each tag, so state from the tags load or an earlier tag does not
        // carry over.
        val page = DiscoverViewModel(MateRepository()).apply { selectedTag = LabelBean(tagCode = "Romance") }
        page.refresh()
        waitFor { page.items.isNotEmpty() && !page.loading }
        assertTrue(page.items.all { m -> m.tagList!!.any { it.tagCode == "Romance" } })
        val romance = page.items.toList()
        // hasMore is forced on so loadMore sends a request. After two calls in a row the list is
        // at its end, hasMore turns false and page stays at 2 with no new items.
        page.hasMore = true
        page.loadMore()
        page.loadMore()
        waitFor { !page.hasMore }
        assertEquals(2, page.page)
        assertEquals(romance, page.items.toList())
        val hot = DiscoverViewModel(MateRepository()).apply { selectedTag = LabelBean(tagCode = "Hot") }
        hot.refresh()
        waitFor { hot.items.isNotEmpty() && !hot.loading }
        assertEquals(8, hot.items.size)
    }

    @Test
    fun aFailedLoadEndsTheSpinnerAndKeepsThePage() {
        loginAsGuest()
        val model = DiscoverViewModel(MateRepository()).apply { selectedTag = LabelBean(tagCode = "Romance") }
        server.stop()
        model.refresh()
        waitFor { ShadowToast.shownToastCount() == 1 }
        assertFalse(model.loading)
        // Forced on so loadMore sends a request. Its failure must leave page at 1 rather than move
        // it forward.
        model.hasMore = true
        model.loadMore()
        waitFor { ShadowToast.shownToastCount() == 2 }
        assertEquals(1, model.page)
    }
}
