/*
 * Runs a Compose screen for picking a voice (a TimbreBean) and handing it back to a
 * CreateViewModel. SelectSpeechPage asks SpeechViewModel to load the timbres once. It then draws
 * the current choice, a tab row that re-filters the list and one TimbreItem row per filtered
 * entry. Each row has two tap targets: the left part previews the voice through playVoice, and the
 * right box picks it through chooseTimbre. The chosen voice reaches model.timbre only through the
 * Done button's proceed callback. The close icon just pops the screen, and leaving the screen
 * stops the shared MediaPlayerManager player.
 */
package com.zaltenix.ui.create

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorder50Button
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.zalteNixIndicator
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import config.AppConfig
import com.zaltenix.json.LabelBean
import com.zaltenix.json.TimbreBean
import theme.ColorPalette
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import com.zaltenix.ui.create.viewmodel.SpeechViewModel
import com.zaltenix.utils.manager.MediaPlayerManager

/**
 * Draws one column per entry of AppConfig.ModelSource.tabTitles and highlights the one whose
 * position equals index, using white text, titleMedium and an active indicator. The caller owns
 * the index: a click only reports position i, and nothing changes until the caller passes the new
 * index back. If index matches no position, no tab is highlighted.
 */
@Composable
private fun SpeechTab(index: Int, onTabClick: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(20.dp)
            .paddingBottom(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        AppConfig.ModelSource.tabTitles.forEachIndexed { i, tab ->
            val isSelect = index == i
            Column(
                modifier = Modifier
                    .height(50.dp)
                    .pureClick { onTabClick(i) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(tab),
                    color = if (isSelect) Color.White else ColorPalette.darkGrey,
                    fontSize = 18.sp,
                    style = if (isSelect) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium
                )
                spacerHeight(4.dp)
                zalteNixIndicator(isSelect)
            }
            // The spacer follows every tab, the last one included, so the row ends with a 28dp
            // gap.
            spacerWidth(28.dp)
        }
    }
}

/**
 * Draws one 72dp row with two separate click targets, so previewing a voice never selects it and
 * selecting never plays it. The play indicator and the checkmark use different tests. The
 * indicator shows only when preview == timbreBean, which calls equals on the whole bean. The
 * checkmark compares voiceCode alone, so a selected bean that is another instance with the same
 * voiceCode still shows as checked.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TimbreItem(
    selected: TimbreBean?,
    preview: TimbreBean?,
    playState: Int,
    timbreBean: TimbreBean,
    onPlay: () -> Unit,
    onChecked: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .weight(1f)
                .paddingStart(16.dp)
                .pureClick(onPlay),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the row equal to preview looks at playState; every other row, and all rows when
            // preview is null, shows the static logo.
            if (preview == timbreBean) {
                // 1 shows the plain logo, 2 the playing animation, anything else the loading icon
                when (playState) {
                    1 -> Image(
                        painter = painterResource(R.mipmap.ic_timbre_logo),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                    )

                    2 -> {
                        // The composition is remembered for this spec, so the animation file is
                        // not loaded again on each recomposition while the state stays 2.
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.RawRes(R.raw.chat_audio_playing)
                        )
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier.size(24.dp),
                            iterations = LottieConstants.IterateForever
                        )
                    }

                    else -> loadingAnimIcon(R.mipmap.ic_chat_audio_loading, 24.dp)
                }
            } else {
                Image(
                    painter = painterResource(R.mipmap.ic_timbre_logo),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                )
            }
            spacerWidth(12.dp)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = timbreBean.localeName,
                    color = Color.White,
                    fontSize = 14.sp
                )
                spacerHeight(4.dp)
                FlowRow {
                    timbreBean.tagList.forEach {
                        ChipItem(it)
                    }
                }
            }
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(72.dp)
                .pureClick(onChecked),
            contentAlignment = Alignment.Center
        ) {
            // The checkmark reflects selected, not preview, so the row that is playing and the row
            // that is checked can differ.
            Image(
                painter = painterResource(
                    if (selected?.voiceCode == timbreBean.voiceCode) {
                        R.mipmap.ic_checked_true_choice
                    } else {
                        R.mipmap.ic_checked_false
                    }
                ),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }
}

/**
 * Draws one label as a small pill.
 */
@Composable
private fun ChipItem(bean: LabelBean) {
    Box(
        modifier = Modifier
            .paddingEnd(4.dp)
            .background(
                color = ColorPalette.accent,
                shape = RoundedCornerShape(25.dp)
            )
            .paddingHorizontal(7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = bean.localeName,
            color = ColorPalette.grey,
            fontSize = 10.sp
        )
    }
}

/**
 * Both branches use the same 56dp height, background and corner radius, so clearing the choice
 * swaps the content without moving the layout below. A null bean shows the hint text; a non-null
 * bean shows its name and a close icon that calls onDeleteClick.
 */
@Composable
fun CurrentTimbreView(
    bean: TimbreBean?,
    onDeleteClick: () -> Unit
) {
    if (bean != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    color = ColorPalette.primaryDark,
                    shape = RoundedCornerShape(10.dp)
                )
                .paddingHorizontal(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Image(
                    painter = painterResource(id = R.mipmap.ic_timbre_logo),
                    modifier = Modifier.size(24.dp),
                    contentDescription = null
                )
                // A null localeName shows as empty text next to the logo instead of failing.
                Text(
                    text = bean.localeName ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier.paddingStart(10.dp)
                )
            }
            Image(
                painter = painterResource(id = R.mipmap.ic_close_x),
                modifier = Modifier
                    .size(24.dp)
                    .pureClick(onDeleteClick),
                contentDescription = null,
            )
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(
                    color = ColorPalette.primaryDark,
                    shape = RoundedCornerShape(10.dp)
                )
                .paddingHorizontal(16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.create_mate_current_voice_hint),
                color = ColorPalette.darkGrey,
                fontSize = 16.sp,
            )
        }
    }
}

/**
 * The default hiltViewModel() gives a SpeechViewModel scoped to the current navigation entry.
 * currentVoice is passed to loadTimbres once, so a later change to this argument does not reload
 * the list.
 */
@Composable
fun SelectSpeechPage(
    navController: NavHostController,
    model: CreateViewModel,
    currentVoice: TimbreBean? = null,
    speechViewModel: SpeechViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The Unit key makes this run once each time the page enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        speechViewModel.loadTimbres(currentVoice)
    }
    // Stopping on dispose ends any preview playback when the page leaves, whether through the
    // close icon, Done or system back.
    DisposableEffect(Unit) {
        onDispose {
            MediaPlayerManager.requireInstance().stop()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pops without setting model.timbre, so the previous voice stays in place.
        titleBar(
            title = stringResource(R.string.create_mate_voice_title),
            leftIcon = R.mipmap.ic_close_x,
            onBack = {
                navController.popBackStack()
            }
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .paddingHorizontal(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This reads the selection on every recomposition. Delete clears it only in
            // SpeechViewModel; model.timbre keeps its old value unless Done later writes the new
            // one.
            CurrentTimbreView(speechViewModel.getSelectedTimbre(), onDeleteClick = {
                speechViewModel.setSelectedTimbre(null)
            })
            // The remembered index starts at 0, and no filterByGender call is made until a tab is
            // tapped. So what the list shows at first comes from loadTimbres.
            val tabIndex = remember { mutableIntStateOf(0) }
            // Tab 0 filters with 2 and every other index with 1. For example, tapping index 1
            // calls filterByGender(1), and so would any third tab.
            SpeechTab(tabIndex.value,
                onTabClick = {
                    tabIndex.value = it
                    if (it == 0) {
                        speechViewModel.filterByGender(2)
                    } else {
                        speechViewModel.filterByGender(1)
                    }
                }
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = ColorPalette.primaryDark,
                        shape = RoundedCornerShape(10.dp)
                    )
            ) {
                // The list is read inside the LazyColumn content, so a new filter result shows on
                // the next recomposition. No key is passed to items, so rows are matched by
                // position.
                val list = speechViewModel.getFilteredTimbres()
                // Every row reads the same selected, preview and playState values from
                // SpeechViewModel, so a single play state is shared; only the row matching preview
                // shows it.
                items(list) { timbreBean ->
                    TimbreItem(
                        selected = speechViewModel.getSelectedTimbre(),
                        preview = speechViewModel.getPreviewTimbre(),
                        playState = speechViewModel.getPlayState(),
                        timbreBean = timbreBean,
                        onPlay = {
                            speechViewModel.playVoice(timbreBean)
                        },
                        onChecked = {
                            speechViewModel.chooseTimbre(timbreBean)
                        }
                    )
                }
            }
        }
        // The button sits outside the weighted column, so it stays at the bottom while the list
        // takes the remaining height.
        colorGradientBorder50Button(
            modifier = Modifier.padding(16.dp),
            text = stringResource(R.string.general_done)
        ) {
            // proceed gets the context and a navigate callback, so proceed decides whether
            // navigation happens at all. Only when it calls the callback is the selection read at
            // that moment, copied into model.timbre and the page popped.
            speechViewModel.proceed(
                context,
                navigate = {
                    model.timbre = speechViewModel.getSelectedTimbre()
                    navController.popBackStack()
                }
            )
        }
    }
}
