/*
 * Shows an image-generation screen: a progress view while generation runs, then the result with a
 * row of circular thumbnails to pick from, and a confirm button that opens the preview route. On
 * entry the page starts generateImage in CreatePartnerImageViewModel, and the callback copies its
 * task and selectedModel into the shared CreateViewModel. Rendering reads four fields from the
 * image view model to decide what to draw: task.isCreating, progress, imagePath and
 * task.imageUrlList. imagePath is shared state: tapping a thumbnail writes it, and both the large
 * image and the confirm button read it. ProgressText only formats the percentage.
 */
package com.zaltenix.ui.create

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController

import coil.compose.AsyncImage

import com.zaltenix.R
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.titleBar
import com.zaltenix.compose.availableScreenWidth
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel

import theme.AppColors
import theme.ColorPalette

/**
 * Callers must supply the shared CreateViewModel and the model id. imageViewModel defaults to a
 * Hilt instance from the current ViewModelStoreOwner, so it lives as long as that owner rather
 * than this composable.
 */
@Composable
fun CreatingPage(
    controller: NavHostController = rememberNavController(),
    createViewModel: CreateViewModel,
    modelId: String,
    imageViewModel: CreatePartnerImageViewModel = hiltViewModel()
) {
    // Keyed on Unit, so generation starts once when this page enters composition and is not restarted
    // if modelId changes while it stays shown.
    LaunchedEffect(Unit) {
        // Each callback copies the task and chosen model into the shared CreateViewModel, so later
        // screens read the latest generation result rather than this page's own view model.
        imageViewModel.generateImage(modelId) {
            createViewModel.imageTask = imageViewModel.task
            createViewModel.selectedModel = imageViewModel.selectedModel
        }
    }
    // Top to bottom, this column holds the title bar, the weighted preview panel, a fixed gap and
    // the confirm button.
    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        titleBar(
            title = stringResource(R.string.create_ai_generate_image),
            onBack = {
                controller.popBackStack()
            }
        )
        // weight(1f) gives this panel all the height left after the title bar, the 66.dp spacer
        // and the button, so the panel shrinks on short screens.
        Box(
            Modifier.fillMaxWidth().weight(1f).paddingHorizontal(16.dp)
                .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The inner clip rounds the corners of everything drawn inside, including the
            // thumbnail row that overlays the image.
            Box(
                Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                contentAlignment = Alignment.TopStart
            ) {
                // Either branch fills the box, and the thumbnail row is declared after the
                // if/else. So the row draws on top of the progress view and the result image
                // alike.
                if(imageViewModel.task.isCreating) {
                    Image(painterResource(R.drawable.bg_creating), null, Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop)
                    // The gradient runs from a fully transparent overlay at the top to 60% alpha
                    // at the bottom. This darkens the lower area so text and thumbnails stand out
                    // on the background picture.
                    Box(
                        modifier = Modifier.fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        AppColors.overlay().copy(alpha = 0f),
                                        AppColors.overlay().copy(alpha = 0.6f)
                                    )
                                )
                            )
                    )
                    Column(
                        Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The percentage comes straight from imageViewModel.progress and is not
                        // clamped here.
                        ProgressText(imageViewModel.progress)
                        spacerHeight(10.dp)
                        Text(
                            stringResource(R.string.create_information_identification),
                            color = ColorPalette.surfaceLight,
                            fontSize = 16.sp
                        )
                    }
                } else {
                    // Once creation finishes, the large image shows whatever imagePath currently
                    // holds, so a thumbnail tap changes it directly.
                    AsyncImage(
                        imageViewModel.imagePath,
                        null,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
                // four thumbnails share the width left after paddings and spacing
                val imageWidth = (availableScreenWidth() - 142.dp) / 4
                // For example, an available width of 402.dp gives (402 - 142) / 4 = 65.dp per
                // thumbnail. task is read once, and its imageUrlList supplies the row's items.
                val task = imageViewModel.task
                // The row is aligned to the bottom of the clipped image box with 16.dp of bottom
                // padding. Each item adds its own 16.dp start padding, so there is no spacing
                // between items beyond that.
                LazyRow(
                    modifier = Modifier.paddingBottom(16.dp)
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter)
                ) {
                    val list = task.imageUrlList
                    // There is one item per list entry, indexed by position, and empty strings
                    // count as entries.
                    items(
                        count = list.size
                    ) { index ->

                        val imageUrl = list[index]
                        // Selection is not stored by index. It is string equality between this URL
                        // and imagePath, so if two entries hold the same URL, both show as
                        // selected.
                        val isSelected = imageViewModel.imagePath == imageUrl
                        Box(
                            Modifier.paddingStart(16.dp).size(imageWidth),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // An empty URL draws a plain accent circle with a faint border. It has
                            // no click handler, so it can never become selected.
                            if (imageUrl.isEmpty()) {
                                Spacer(
                                    Modifier.fillMaxSize()
                                        .border(1.dp, ColorPalette.white.copy(alpha = 0.5f), CircleShape)
                                        .background(ColorPalette.accent, CircleShape)
                                )
                            } else {
                                // The border comes before the clip, so the 1.dp ring stays
                                // visible. The clip also makes the tap area circular.
                                Box(
                                    Modifier.fillMaxSize()
                                        .border(
                                            1.dp,
                                            if (isSelected) ColorPalette.highlight else ColorPalette.white.copy(
                                                alpha = 0.5f
                                            ), CircleShape
                                        )
                                        .clip(CircleShape)
                                        .pureClick {
                                            // Writing imagePath here changes the large image,
                                            // moves the selection highlight and changes what the
                                            // confirm button sends.
                                            imageViewModel.imagePath = imageUrl
                                        },
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    AsyncImage(
                                        imageUrl,
                                        null,
                                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                                        alignment = Alignment.TopCenter,
                                        contentScale = ContentScale.Crop
                                    )
                                    // The selected marker is a 13.dp highlight strip with a check
                                    // icon at the bottom of the thumbnail. The parent's
                                    // CircleShape clip trims it into an arc.
                                    if (isSelected) {
                                        Box(
                                            Modifier.fillMaxWidth().height(13.dp)
                                                .align(Alignment.BottomCenter)
                                                .background(ColorPalette.highlight),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            Image(
                                                painterResource(R.mipmap.ic_createting_check),
                                                null,
                                                Modifier.size(10.dp, 8.dp)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This fixed 66.dp gap separates the preview panel from the button and is subtracted from
        // the panel's weighted height.
        spacerHeight(66.dp)
        colorGradientBorder50Button(
            Modifier.padding(16.dp),
            stringResource(R.string.create_confirm),
        ) {
            // Sends whatever imagePath holds now, the last tapped thumbnail or whatever the view
            // model set, URI-encoded as the image argument of the preview route.
            controller.navigate("generateImagePreview?image="+Uri.encode(imageViewModel.imagePath))
        }
    }
}

/**
 * Renders the value followed by a percent sign in 40.sp, so 42 becomes "42%". Values below 0 or
 * above 100 are shown as they are.
 */
@Composable
fun ProgressText(progress: Int) {
    Box {
        Text(
            "$progress%",
            color = ColorPalette.surfaceLight,
            fontSize = 40.sp
        )
    }
}
