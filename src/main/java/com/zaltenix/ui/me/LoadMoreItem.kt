/*
 * Draws a paged list's loading footer and asks for more items.
 */
package com.zaltenix.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.zaltenix.ui.connect.LoadMoreView

class LoadMoreItem(
    private val loading: Boolean,
    private val items: List<*>,
    private val onLoadMore: () -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        LoadMoreView(loading, items.size > 4)
        // The effect is keyed on the list size, so onLoadMore runs once on entry and again only
        // when the item count changes.
        LaunchedEffect(items.size) { onLoadMore() }
    }
}
