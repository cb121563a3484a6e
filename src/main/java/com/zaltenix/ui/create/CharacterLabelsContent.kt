/*
 * Renders the bound partner's character labels inside a FlowRow, one SelectedLabelItem each.
 */
package com.zaltenix.ui.create

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.zaltenix.json.PartnerBasicInfo

internal class CharacterLabelsContent(private val info: PartnerBasicInfo) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.addCharacterLabels() {
        // Order follows info.character; an empty list emits nothing, leaving the row empty.
        info.character.forEach { label ->
            SelectedLabelItem(label)
        }
    }
}
