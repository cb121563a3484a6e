/*
 * Renders one agent row of a lazy list by its index, with a 10dp gap after it.
 */
package com.zaltenix.ui.me

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zaltenix.compose.spacerHeight
import com.zaltenix.json.BizMate
import androidx.compose.ui.unit.dp

class AgentItemContent(
    private val items: List<BizMate>,
    private val onMenuClick: (BizMate, Int) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val agent = items[index]
        // AgentItemView reports index first, so the lambda reorders the arguments to match
        // onMenuClick's (mate, index) order.
        AgentItemView(agent, { i, mate -> onMenuClick(mate, i) }, index)
        spacerHeight(10.dp)
    }
}
