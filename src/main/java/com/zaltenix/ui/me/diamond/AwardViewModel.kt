/*
 * Holds Compose-observable state for award details: a text value and a list of award entries.
 */
package com.zaltenix.ui.me.diamond

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.zaltenix.json.AwardDetailJson

class AwardViewModel : ViewModel() {
    val text = mutableStateOf("")

    /**
     * This is a snapshot state list, so adding or removing entries recomposes the composables that
     * read it.
     */
    val awardDetails = mutableStateListOf<AwardDetailJson>(
        AwardDetailJson("", "张三", "2024-07-31 21:30:45", 10),
        AwardDetailJson("", "张三", "2024-07-31 21:30:45", 10),
        AwardDetailJson("", "张三", "2024-07-31 21:30:45", 10),
        AwardDetailJson("", "张三", "2024-07-31 21:30:45", 10),
    )

}
