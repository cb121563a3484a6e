/*
 * Renders a screen for reporting another user, showing the given name and ID, a single-choice list
 * of reasons, a description box of up to 200 characters, a grid of images and a submit button,
 * with a success dialog on top. All form state lives in ReportViewModel: the UI reads its fields,
 * writes them back on taps and typing, and hands image clicks and submission to model methods that
 * receive the context. The dialog is shown from model.showSuccess. On each composition the id and
 * name are copied into the model before any content is drawn.
 */
package com.zaltenix.ui.chat

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.base.BaseActivity
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.compose.zalteNixInput
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.ui.chat.viewmodel.ReportViewModel
import com.zaltenix.ui.dialog.ReportSuccessDialog
import theme.ColorPalette

/**
 * Both strings default to empty, so the header still renders as " ID:" without them, and
 * viewModel() returns the instance scoped to the current owner, so form state survives
 * recomposition.
 */
@Composable
fun ReportPage(
    id: String = "",
    name: String = "",
    model: ReportViewModel = viewModel(),
) {
    // The context is used for strings, for finishing the screen and as an argument to onImageClick
    // and submit.
    val context = LocalContext.current
    // These assignments run on every recomposition, not once, so the model always holds the latest
    // id and name passed to the page.
    model.mateCode = id
    model.mateName = name

    /**
     * 整个界面
     */
    Box(modifier = Modifier.fillMaxSize()) {
        /**
         * 内容主体部分
         */
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            //标题栏
            val title = context.getString(R.string.report_mate_report)
            // The safe cast means Back does nothing unless the context is a BaseActivity.
            titleBar(title = title, onBack = { (context as? BaseActivity)?.finish() })

            val scrollState = rememberScrollState()
            // Everything below scrolls as one column, which is why the image grid further down
            // needs an explicit height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingHorizontal(16.dp)
                    .verticalScroll(scrollState)
            ) {
                // The header shows the raw arguments, not the values stored in the model.
                Text(
                    text = "$name ID:$id",
                    modifier = Modifier.paddingStart(15.dp),
                    color = ColorPalette.grey,
                    fontSize = 14.sp
                )
                spacerHeight(14.dp)

                /**
                 * 加一个背景
                 */
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            ColorPalette.primaryDark, RoundedCornerShape(10.dp)
                        )
                        .paddingHorizontal(14.dp)
                        .paddingVertical(20.dp)
                ) {
                    Text(
                        text = stringResource(R.string.report_reason),
                        color = Color.White,
                        fontSize = 16.sp
                    )

                    // One row is built per reason in model order, and the whole 50dp row is the
                    // tap target.
                    for (vo in model.reasons) {
                        Row(
                            modifier = Modifier.fillMaxWidth().height(50.dp).pureClick {
                                // Selection is single-choice and does not toggle: tapping the
                                // selected row again leaves it selected.
                                model.selectedReason = vo
                            }, verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The checked icon appears for the reason equal to selectedReason; it
                            // moves on a tap only if selectedReason is a Compose state that this
                            // composition reads.
                            Image(
                                painter = painterResource(id = if (model.selectedReason == vo) R.mipmap.ic_checked_true_choice else R.mipmap.ic_checked_false),
                                contentDescription = null, modifier = Modifier.size(20.dp)
                            )
                            spacerWidth(16.dp)
                            // Each row shows the reason's localeName.
                            Text(
                                text = vo.localeName, color = Color.White, fontSize = 16.sp
                            )
                        }
                    }
                }

                spacerHeight(20.dp)

                /**
                 * 具体
                 */
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            ColorPalette.primaryDark, RoundedCornerShape(10.dp)
                        )
                        .paddingHorizontal(14.dp)
                        .paddingVertical(20.dp)
                ) {
                    Text(
                        text = stringResource(R.string.report_desc), color = Color.White, fontSize = 16.sp
                    )

                    spacerHeight(10.dp)

                    // The 130dp box fixes the input's height and draws the accent border around
                    // it; the 10dp padding keeps text off that border.
                    Box(modifier = Modifier.fillMaxWidth().height(130.dp).border(
                    1.dp, ColorPalette.accent, RoundedCornerShape(10.dp)
                ).padding(10.dp)){
                    // This is a controlled field: it shows model.description and writes each
                    // change straight back, with maxLength 200 passed to zalteNixInput.
                    zalteNixInput(
                        modifier = Modifier.fillMaxSize(),
                        text = model.description,
                        maxLength = 200,
                        hint = stringResource(R.string.report_hint),
                        onValueChange = {
                            model.description = it
                        }
                    )
                }
                }

                spacerHeight(20.dp)

                /**
                 * 图片部分
                 */
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            ColorPalette.primaryDark, RoundedCornerShape(10.dp)
                        )
                        .paddingHorizontal(14.dp)
                        .paddingTop(20.dp)
                        .paddingBottom(10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.report_photo),
                        color = Color.White,
                        fontSize = 16.sp
                    )

                    spacerHeight(10.dp)

                    // Because the same value drives both the grid columns and the height
                    // calculation, changing it keeps the two in step.
                    val columns = 4
                    // This is ceiling division, so 5 images give 5/4 = 1 plus 1 = 2 rows, 8 give
                    // exactly 2, and an empty list gives 0 rows and a zero-height grid.
                    val rows = model.images.size / columns + (if (model.images.size % columns > 0) 1 else 0)

                    // Each cell is a quarter of the screen width minus 112dp, plus 16dp per row
                    val gridHeight = (LocalConfiguration.current.screenWidthDp - 112) / columns * rows + rows * 16

                    // A lazy vertical grid inside verticalScroll cannot measure with unbounded
                    // height, so the computed height is required; on a 360dp-wide screen with 2
                    // rows, (360 - 112) / 4 = 62, times 2 is 124, plus 32 gives 156dp.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(columns),
                        modifier = Modifier.height(gridHeight.dp)
                    ) {
                        // Items have no explicit key, so cells are tracked by position in
                        // model.images.
                        items(model.images) { imgUrl ->
                            Box(
                                modifier = Modifier
                                    .aspectRatio(1f)
                                    .paddingBottom(10.dp)
                                    .paddingEnd(8.dp)
                                    .border(
                                        1.dp,
                                        if (imgUrl == "add") ColorPalette.white else Color.Transparent,
                                        RoundedCornerShape(10.dp)
                                    )
                                    .pureClick {
                                        // Clicks on the "add" cell and on real images both go to
                                        // the same model method with the string as given, so the
                                        // model must tell them apart.
                                        model.onImageClick(context, imgUrl)
                                    }, contentAlignment = Alignment.Center
                            ) {
                                // The literal "add" is a marker entry in the list; it shows a
                                // tinted plus icon with a white border instead of loading an
                                // image.
                                if (imgUrl == "add") {
                                    Image(
                                        painter = painterResource(R.mipmap.ic_add_label),
                                        contentDescription = null,
                                        modifier = Modifier.size(34.dp),
                                        colorFilter = ColorFilter.tint(ColorPalette.white)
                                    )
                                } else {
                                    // Other entries are loaded by Coil as image sources, cropped
                                    // to fill the square cell and clipped to the same 10dp corners
                                    // as the cell border.
                                    AsyncImage(
                                        model = imgUrl,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(10.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }

                // This gap separates the form from the submit button.
                spacerHeight(60.dp)

                // The page does no checks of its own; it passes only the context, and submit reads
                // the reason, description and images from the model.
                colorGradientBorderButton(
                    text = stringResource(R.string.report_submit), onClick = {
                        model.submit(context)
                    })


                // Trailing space lets the button scroll clear of the bottom edge.
                spacerHeight(56.dp)
            }
        }
        /**
         * 举报弹窗
         */
        // Confirming the dialog closes the whole page by finishing the hosting Activity, while
        // dismissing it only clears showSuccess.
        ReportSuccessDialog(
            visible = model.showSuccess, onConfirm = { (context as Activity).finish() }, onDismiss = {
                model.showSuccess = false
            })
    }
}
