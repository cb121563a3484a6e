/*
 * Shows a bottom popup in which the user picks one agent label from a list and confirms it.
 * AddAgentLabelDialog decides whether anything is composed at all, owns the closing flag and
 * passes it to AnyPopDialog along with the caller's dismiss callback. Inside, AddAgentLabel keeps
 * the tentative choice in one MutableState. Every AgentLabelCell reads that state to draw its
 * check mark and writes it when tapped. Only the Done button passes the choice out to the caller.
 */
package com.zaltenix.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renmerix.dialog.any_pop.AnyPopDialog
import com.renmerix.dialog.any_pop.AnyPopProperties
import com.renmerix.dialog.any_pop.AnyPopPosition
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.json.LabelBean
import theme.AppScaffold
import theme.ColorPalette

/**
 * Builds the sheet body. The tentative pick is held here rather than by the caller, so nothing
 * outside learns of a row tap until Done is pressed.
 */
@Composable
private fun AddAgentLabel(
    selectedLabel: LabelBean?,
    list: List<LabelBean>,
    onSelected: (LabelBean) -> Unit = { _ -> },
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    AppScaffold {
        Column(
            modifier = Modifier
                .background(
                    color = ColorPalette.primaryDark,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
                .fillMaxWidth()
                .paddingHorizontal(16.dp)
                .paddingTop(20.dp)
                .paddingBottom(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.create_mate_label),
                color = ColorPalette.white,
                fontSize = 18.sp,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(R.string.create_mate_label_message),
                color = ColorPalette.grey,
                fontSize = 14.sp
            )

            // Seeded from selectedLabel only on first composition, because remember ignores later
            // changes to selectedLabel while this content stays composed, so an open sheet keeps
            // the user's taps instead of resetting.
            val picked = remember { mutableStateOf(selectedLabel) }
            spacerHeight(20.dp)
            LazyColumn(
                modifier = Modifier.background(
                    color = ColorPalette.accent,
                    shape = RoundedCornerShape(size = 20.dp)
                ),
                contentPadding = PaddingValues(all = 12.dp)
            ) {
                // Every row shares the same picked state, so tapping one row replaces the previous
                // choice and at most one row is checked. With an empty list there are no rows, and
                // Done can confirm only a non-null selectedLabel.
                items(list) { item ->
                    AgentLabelCell(item, picked)
                }
            }
            spacerHeight(16.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Weights 0.4 and 0.6 divide the width left after the 10.dp spacer, so Done is one
                // and a half times as wide as Cancel.
                colorGradientBorderButton(
                    modifier = Modifier.weight(0.4f),
                    stringResource(R.string.general_cancel),
                ) {
                    // Cancel leaves picked unchanged, so any pending choice is simply dropped.
                    onCancel()
                }
                spacerWidth(10.dp)
                colorGradientBorderButton(
                    modifier = Modifier.weight(0.6f), stringResource(R.string.general_done),
                ) {
                    // If nothing was picked, either at the start or by a tap, Done does nothing:
                    // onSelected is not called and closing stays false.
                    picked.value?.run {
                        onSelected(this)
                    }
                }
            }
        }
    }
}

// 一行标签：选中时显示勾选图标，点击选中
@Composable
private fun AgentLabelCell(item: LabelBean, state: MutableState<LabelBean?>) {
    // The whole row, padding included, is the tap target, because clickable comes before padding
    // in the modifier chain.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { state.value = item }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = item.localeName, color = ColorPalette.white, fontSize = 16.sp, modifier = Modifier.weight(1f))
        // The icon is chosen by comparing state.value with item using ==, so LabelBean's equals
        // decides which row looks selected. A null state matches no row.
        Image(
            painter = painterResource(if (state.value == item) R.mipmap.ic_checked_true_choice else R.mipmap.ic_checked_false),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
}

/**
 * Public entry point: callers toggle show and receive the confirmed label through
 * onSelectionAgentLabel, while dismiss is handed to AnyPopDialog unchanged.
 */
@Composable
fun AddAgentLabelDialog(
    selectedLabel: LabelBean?,
    show: Boolean,
    agentLabelList: List<LabelBean>,
    dismiss: () -> Unit,
    onSelectionAgentLabel: (LabelBean) -> Unit
) {
    // While show is false nothing is composed, so closing and the remembered selection are
    // discarded. Reopening starts again from selectedLabel.
    if (!show) {
        return
    }
    // Set to true to close the popup from inside its content
    var closing by remember { mutableStateOf(false) }
    // closing is read on each recomposition, so flipping it from the content callbacks is how the
    // content reaches AnyPopDialog. This file never calls dismiss itself.
    AnyPopDialog(
        Modifier.fillMaxWidth(),
        closing,
        AnyPopProperties(enterExitTransition = AnyPopPosition.BOTTOM),
        dismiss,
    ) {
        // Done sets closing before reporting the label. Cancel only sets closing and sends no
        // callback to the caller.
        AddAgentLabel(selectedLabel, agentLabelList, onSelected = {
            closing = true
            onSelectionAgentLabel(it)
        }, onCancel = {
            closing = true
        })
    }
}
