/*
 * Builds a two-stage screen for setting up a partner: the first stage picks a sex filter and a
 * model from a grid, the second picks an image from the device. All screen state (stage,
 * sexFilter, filteredModels, selectedModel, imagePath) lives in CreatePartnerImageViewModel, and
 * the composables read it and write it directly. The tab indicator switches stage, and the stage
 * decides which panel is drawn. On first composition the page seeds the view model from its
 * arguments and from CreateViewModel.partnerInfo. The confirm button hands control to onNextClick,
 * which calls back with the value used as the navigation destination.
 */
package com.zaltenix.ui.create

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.ModelBean
import com.zaltenix.repository.CreateRepository
import com.zaltenix.ui.connect.TopTabIndicator
import com.zaltenix.ui.create.viewmodel.CreatePartnerImageViewModel
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import config.AppConfig
import kotlinx.coroutines.launch
import theme.ColorPalette

/**
 * currentIndex and image only seed the view model once, so after the first composition the view
 * model's stage and imagePath are the source of truth, not these parameters.
 */
@Composable
fun CreatePartnerImagePage(
    navController: NavHostController = rememberNavController(),
    currentIndex: Int = 0,
    image: String? = null,
    model: CreateViewModel = CreateViewModel(CreateRepository()),
    imageViewModel: CreatePartnerImageViewModel = hiltViewModel()
) {
    // Keyed on Unit, this runs once when the page enters composition, and not again on
    // recomposition, even if currentIndex or image change; the partner's sex, which may be null,
    // goes to loadModels before stage and imagePath are set.
    LaunchedEffect(Unit) {
        imageViewModel.loadModels(model.partnerInfo?.sex)
        imageViewModel.stage = currentIndex
        // A null image becomes the empty string, which the image panel below treats as "nothing
        // picked yet" and answers with the camera placeholder.
        imageViewModel.imagePath = image ?: ""
    }
    val context = LocalContext.current
    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back pops the navigation back stack; no view model state is cleared here.
        titleBar(
            title = stringResource(R.string.create_description_and_model),
            onBack = { navController.popBackStack() }
        )
        // weight(1f) lets this column take all height left between the title bar and the confirm
        // button, so the button stays at the bottom whatever the panel's content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f)
                .paddingHorizontal(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Page Indicator
            TopTabIndicator(list = AppConfig.models(), currentPage = imageViewModel.stage, tabClick = {
                if (it == imageViewModel.stage) return@TopTabIndicator
                imageViewModel.stage = it
            })
            // The panel follows isFirstStage(), which reads the stage the tabs write; tapping a
            // different tab swaps panels, and tapping the current tab returns early and changes
            // nothing.
            if (imageViewModel.isFirstStage()) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The grid state is created here, not inside SelectModelView, so the sex click
                    // handler can scroll the grid it controls.
                    val lazyGridState = rememberLazyGridState()
                    // animateScrollToItem is a suspend function, and the sex click handler is not,
                    // so the scroll is launched in this composition-bound scope, which is
                    // cancelled when this panel leaves composition.
                    val coroutineScope = rememberCoroutineScope()
                    Text(
                        stringResource(R.string.create_selective_sex),
                        color = ColorPalette.white,
                        fontSize = 16.sp,
                        style = MaterialTheme.typography.titleMedium
                    )
                    spacerHeight(16.dp)
                    //sex pick
                    AgentSexView(
                        sex = imageViewModel.sexFilter,
                        onSexClick = {
                            imageViewModel.sexFilter = it
                            imageViewModel.filterModels()
                            coroutineScope.launch {
                                // After sexFilter is set and filterModels() runs, the grid scrolls
                                // back to its first item. This way the new list is seen from the
                                // top instead of at the old offset, which may lie past the end of
                                // a shorter list.
                                lazyGridState.animateScrollToItem(0)
                            }
                        }
                    )
                    spacerHeight(16.dp)
                    //model pick
                    SelectModelView(
                        lazyGridState,
                        imageViewModel.filteredModels,
                        imageViewModel.selectedModel,
                        onSelectionModel = { imageViewModel.selectedModel = it }
                    )
                }
            } else {
                //Select Image View
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.primaryDark, RoundedCornerShape(10.dp))
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The whole accent area is clickable and calls pickImages(context), so a
                    // picked image can be replaced by tapping anywhere on it, not only the button.
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .fillMaxSize()
                            .background(ColorPalette.accent)
                            .pureClick { imageViewModel.pickImages(context) },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A non-empty imagePath shows the picked image with a change button; an
                        // empty one shows the camera icon and upload hints.
                        if (imageViewModel.imagePath.isNotEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Coil loads imagePath asynchronously, and Crop fills the whole
                                // area, cutting off whatever overflows the aspect ratio.
                                AsyncImage(
                                    model = imageViewModel.imagePath,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                                // Width is set before padding, so the 16dp padding sits inside the
                                // 180dp: the button content gets 180 − 2 × 16 = 148dp. It calls
                                // the same pickImages as a tap on the surrounding area.
                                colorGradientBorderButton(
                                    modifier = Modifier
                                        .width(180.dp)
                                        .padding(16.dp)
                                        .align(Alignment.BottomCenter),
                                    text = stringResource(R.string.create_change_image),
                                    borderColor = ColorPalette.accent.copy(alpha = 0.85f),
                                    onClick = {
                                        imageViewModel.pickImages(context)
                                    }
                                )
                            }
                        } else {
                            //icon
                            Image(
                                painter = painterResource(R.mipmap.ic_camera),
                                contentDescription = null,
                                modifier = Modifier.size(37.dp, 30.dp)
                            )
                            spacerHeight()
                            //text
                            Text(
                                stringResource(R.string.create_album_upload),
                                color = ColorPalette.grey,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center
                            )
                            spacerHeight(23.dp)
                            //hint
                            Text(
                                stringResource(R.string.create_album_upload_hint),
                                color = ColorPalette.grey,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
        // Placed outside the weighted column, the button is always shown below both panels.
        // Navigation happens only if onNextClick invokes the callback, so any checks that block
        // moving on live in the view model.
        colorGradientBorder50Button(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.create_confirm),
            onClick = {
                imageViewModel.onNextClick(context) {
                    // The value the view model passes to the callback is used as the destination
                    // as it stands.
                    navController.navigate(it)
                }
            })
    }
}

/**
 * Three equal-weight items with 20dp gaps report sex codes 1, 2 and 0. The item whose code equals
 * sex is highlighted, and if sex matches none of the three, no item is highlighted.
 */
@Composable
private fun AgentSexView(sex: Int, onSexClick: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AgentSexItem(
            modifier = Modifier.weight(1f),
            R.mipmap.ic_handsome,
            text = R.string.general_interest_handsome_man,
            value = 1,
            sex = sex,
            onSexClick = onSexClick
        )
        spacerWidth(20.dp)
        AgentSexItem(
            modifier = Modifier.weight(1f),
            R.mipmap.ic_beauty,
            text = R.string.general_interest_beauty,
            value = 2,
            sex = sex,
            onSexClick = onSexClick
        )
        spacerWidth(20.dp)
        // Code 0 is placed last, so the on-screen order does not follow the numeric order of the
        // codes.
        AgentSexItem(
            modifier = Modifier.weight(1f),
            R.mipmap.ic_anime,
            text = R.string.general_non_binary,
            value = 0,
            sex = sex,
            onSexClick = onSexClick
        )
    }
}

/**
 * An item counts as selected when its value equals the current sex. Selected items get the
 * gradient fill and white text; unselected items get a 1dp accent outline and grey text.
 */
@Composable
private fun AgentSexItem(
    modifier: Modifier,
    @DrawableRes image: Int,
    @StringRes text: Int,
    value: Int,
    sex: Int,
    onSexClick: (Int) -> Unit
) {
    val selected = value == sex
    var textColor = ColorPalette.white
    var background =
        Modifier
            .background(
                brush = ColorPalette.primaryGradient,
                shape = RoundedCornerShape(16.dp)
            )
    // The background modifier is replaced, not extended, so an unselected item has only the
    // outline and no gradient fill.
    if (selected.not()) {
        background = Modifier
            .border(
                width = 1.dp,
                color = ColorPalette.accent,
                shape = RoundedCornerShape(16.dp)
            )
        textColor = ColorPalette.grey
    }
    //Sex Item
    Column(
        modifier = modifier
            .pureClick { onSexClick(value) }
            .then(background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the top corners are rounded to match the 16dp container. The image is fixed at
        // 112dp high and cropped to the full item width, and the label sits below it.
        Image(
            painter = painterResource(image), contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                )
                .height(112.dp),
            contentScale = ContentScale.Crop
        )
        Text(
            modifier = Modifier.paddingVertical(6.dp),
            text = stringResource(text),
            fontSize = 14.sp,
            color = textColor,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}

/**
 * Draws the model choices as a fixed four-column grid. It uses a LazyGridState passed in by the
 * caller, so the caller can scroll the grid, and it takes the current selection as a plain
 * parameter. A click clears focus first, then reports the bean through onSelectionModel.
 */
@Composable
fun SelectModelView(
    state: LazyGridState,
    modelList: List<ModelBean>,
    current: ModelBean?,
    onSelectionModel: (ModelBean) -> Unit
) {
    // Grid height follows the number of rows of four items
    val gridHeight = remember {
        derivedStateOf {
            // The row count is the item count divided by four, rounded up. For example, 9 items
            // give 9 / 4 = 2 plus 1 for the remainder, so 3 rows; 8 items give exactly 2; an empty
            // list gives 0.
            val rows = modelList.size / 4 + if (modelList.size % 4 == 0) 0 else 1
            // With 3 rows the height is 106 × 3 + 16 = 334; with an empty list it is just 16.
            106 * rows + 16
        }
    }
    val focusManager = LocalFocusManager.current
    Column(
        Modifier
            .fillMaxWidth()
            .background(ColorPalette.accent, RoundedCornerShape(10.dp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.create_selective_model),
            modifier = Modifier
                .paddingTop(14.dp)
                .paddingBottom(6.dp),
            color = ColorPalette.white,
            fontSize = 16.sp,
            style = MaterialTheme.typography.titleMedium
        )
        // The grid gets an explicit height computed from the row count, and the number is used as
        // dp.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            modifier = Modifier.height(gridHeight.value.dp),
            state = state,
            contentPadding = PaddingValues(12.dp)
        ) {
            // An item is selected when its bean equals current by ==. When current is null, no
            // item is marked.
            itemsIndexed(modelList) { _, bean ->
                ModelItem(
                    selected = bean == current,
                    model = bean,
                    onClick = {
                        focusManager.clearFocus()
                        onSelectionModel(bean)
                    }
                )
            }
        }
    }
}

/**
 * A selected item gets the highlight border, white text and a check mark; otherwise it gets a
 * half-transparent white border and grey text.
 */
@Composable
private fun ModelItem(
    selected: Boolean,
    model: ModelBean,
    onClick: () -> Unit
) {
    var borderColor = ColorPalette.white.copy(alpha = 0.5f)
    var textColor = ColorPalette.grey
    if (selected) {
        borderColor = ColorPalette.highlight
        textColor = ColorPalette.white
    }
    // pureClick comes before the paddings, so the clickable area includes the 16dp bottom padding
    // and the 4dp side padding around the cover and the name.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .pureClick { onClick() }
                .paddingBottom(16.dp)
                .paddingHorizontal(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // Clipping before the border gives the 70dp cover and its 1dp border the same 8dp
            // rounded shape, so the border follows the rounded corners.
            AsyncImage(
                model = model.coverImage,
                contentDescription = null,
                modifier = Modifier
                    .size(70.dp)
                    .clip(
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        1.dp,
                        borderColor,
                        RoundedCornerShape(8.dp)
                    ),
                contentScale = ContentScale.Crop
            )
            if (selected) {
                // The check mark is drawn after the cover inside the same Box, so it sits on top
                // of the image, 4dp in from the bottom-end corner.
                Box(modifier = Modifier.align(Alignment.BottomEnd).padding(4.dp)) {
                    Image(
                        painter = painterResource(R.mipmap.ic_checked_true_multiple),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
        spacerHeight(4.dp)
        Text(
            text = model.modelName,
            color = textColor,
            fontSize = 12.sp
        )
    }
}
