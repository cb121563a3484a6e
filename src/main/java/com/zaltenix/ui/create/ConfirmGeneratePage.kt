/*
 * Builds the last review screen before a mate is created or saved. Every value shown is read from
 * CreateViewModel. The page writes back only the published flag, and it triggers the prologue
 * voice toggle and createMate. A full-screen background image sits behind a scrolling summary and
 * a fixed bottom button. Shared MediaPlayerManager playback is stopped on lifecycle start, on
 * lifecycle stop and when the page leaves composition. AbundantSettingSwitch sends both a row tap
 * and a switch toggle to a single onClick, so the caller owns the checked state.
 */
package com.zaltenix.ui.create

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.lifecycleEffect
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.titleBar
import com.zaltenix.ui.chat.AgentDetailsHorizontalItem
import com.zaltenix.ui.chat.AgentNameView
import com.zaltenix.ui.chat.BriefView
import com.zaltenix.ui.chat.PrologueAudioView
import com.zaltenix.ui.create.viewmodel.CreateViewModel
import com.zaltenix.utils.manager.MediaPlayerManager
import config.AppConfig
import theme.AppColors
import theme.TextStyles

@Composable
fun ConfirmGeneratePage(
    navController: NavHostController,
    model: CreateViewModel
) {
    // Read once during composition so the button's click lambda below can pass it to createMate
    // without reading the composition local there.
    val context = LocalContext.current
    // The player is stopped in both callbacks, so any prologue audio is cut when the screen is
    // hidden, and sound left from elsewhere is cut when it comes back.
    lifecycleEffect(
        onStart = {
            MediaPlayerManager.requireInstance().stop()
        },
        onStop = {
            MediaPlayerManager.requireInstance().stop()
        }
    )
    // Stop any playback when the page leaves the composition
    DisposableEffect(null) {
        // The null key never changes, so this effect is set up once and onDispose runs only when
        // the page leaves composition, not on each recomposition.
        onDispose {
            MediaPlayerManager.requireInstance().stop()
        }
    }
    // Children of a Box stack in order, so the cropped background image is drawn first and the
    // whole content column is drawn over it.
    Box(Modifier.fillMaxSize()) {
        AsyncImage(
            model.mainImage, null,
            Modifier.fillMaxSize(), contentScale = ContentScale.Crop
        )
        // statusBarsPadding moves only the content down, so the background image still extends
        // behind the status bar.
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            titleBar(
                onBack = {
                    navController.popBackStack()
                }
            )
            // weight(1f) gives the scroll area only the height left after the bottom button box,
            // which keeps that button visible while the summary scrolls.
            Column(
                Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This 280dp header is arranged to the bottom, so the avatar sits just above the
                // summary card and the background image shows through above it.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .paddingHorizontal(18.dp)
                        .height(280.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    Box(
                        Modifier
                            .pureClick {},
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The default avatar is shown while the image loads and also if loading
                        // fails. The 10dp end padding widens the outer Box to 98dp, so the 28dp
                        // badge aligned to its bottom end overlaps the 88dp circle by 18dp
                        // horizontally.
                        AsyncImage(
                            ImageRequest.Builder(LocalContext.current)
                                .placeholder(R.mipmap.ic_avatar_default)
                                .error(R.mipmap.ic_avatar_default)
                                .data(model.avatar)
                                .crossfade(true)
                                .build(),
                            null,
                            Modifier
                                .paddingEnd(10.dp)
                                .size(88.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                        // This is a circular overlay badge with a white border and a camera icon,
                        // drawn over the avatar's lower-right edge.
                        Box(
                            Modifier
                                .size(28.dp)
                                .align(Alignment.BottomEnd)
                                .border(1.dp, Color.White, CircleShape)
                                .background(AppColors.overlay(), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.ic_white_camera),
                                modifier = Modifier.size(16.dp),
                                contentDescription = null
                            )
                        }
                    }
                    spacerHeight(20.dp)
                }
                // The gradient runs from 40% to 90% background opacity over the first 35% of the
                // card's height, then reaches full opacity at the bottom. This lets the image fade
                // in under the top of the card, and only the top corners are rounded.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            brush = Brush.verticalGradient(
                                0f to AppColors.backgroundColor().copy(alpha = 0.4f),
                                0.35f to AppColors.backgroundColor().copy(alpha = 0.9f),
                                1f to AppColors.backgroundColor()
                            ),
                            shape = RoundedCornerShape(topEnd = 12.dp, topStart = 12.dp)
                        )
                        .paddingHorizontal(16.dp)
                        .paddingVertical(23.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both values fall back when partnerInfo is null, so the summary still
                    // renders: the sex becomes 2 and the relation becomes an empty string.
                    val displaySex = model.partnerInfo?.sex ?: 2
                    val relation = model.partnerInfo?.relationship?.localeName ?: ""
                    AgentNameView(model.mateName, displaySex)
                    spacerHeight(12.dp)
                    BriefView(
                        R.string.mine_brief,
                        model.characterDesc
                    )
                    // The trailing content adds a playback control beside the prologue. Its
                    // duration is computed by AppConfig.ModelSource.prologueSeconds from the
                    // prologue's character count, and a tap calls togglePrologueVoice on the
                    // model.
                    BriefView(R.string.mate_partner_prologue, model.prologue) {
                        PrologueAudioView(
                            status = model.voiceStatus,
                            audioSeconds = AppConfig.ModelSource.prologueSeconds(model.prologue.length),
                            onClick = { model.togglePrologueVoice() }
                        )
                    }
                    BriefView(R.string.mate_additional_setting, model.characterSet)
                    AgentDetailsHorizontalItem(R.string.mate_relationship, relation)
                    // orEmpty turns a missing character list into an empty one, which gives an
                    // empty string. Otherwise each trait's localeName is joined with ", ".
                    AgentDetailsHorizontalItem(R.string.mate_character, model.partnerInfo?.character.orEmpty().joinToString(", ") { it.localeName })
                    // The chosen tag is described.
                    AgentDetailsHorizontalItem(R.string.mate_classify, listOfNotNull(model.selectedLabel).joinToString(", ") { it.localeName })
                    spacerHeight(20.dp)
                    // The state label follows the current flag, showing general_public when
                    // published and general_private otherwise. A click only inverts
                    // model.published.
                    AbundantSettingSwitch(
                        R.string.create_publicly,
                        model.published,
                        if (model.published) R.string.general_public else R.string.general_private) {
                        model.published = !model.published
                    }
                }
            }
            // This box sits outside the scroll area and has an opaque background, so scrolled
            // content never shows behind the button.
            Box(
                Modifier
                    .fillMaxWidth()
                    .background(AppColors.backgroundColor()),
                contentAlignment = Alignment.TopStart
            ) {
                // Only the label depends on whether currentMate exists, mate_edit versus
                // general_confirm. Either way the click calls the same createMate.
                colorGradientButton(
                    Modifier
                        .paddingHorizontal(18.dp)
                        .paddingVertical(20.dp),
                    stringResource(
                        if (model.currentMate != null) R.string.mate_edit else R.string.general_confirm
                    )
                ) {
                    model.createMate(context)
                }
            }
        }
    }
}

/**
 * The Switch's new-value argument is ignored and only onClick runs, so the caller must invert its
 * own state, as ConfirmGeneratePage does with published.
 */
@Composable
fun AbundantSettingSwitch(
    @StringRes titleRes: Int,
    checked: Boolean,
    @StringRes stateRes: Int = 0,
    onClick: () -> Unit
) {
    // background comes before the padding modifiers, so the card color also fills the padded area.
    // SpaceBetween pushes the title to the start and the state group to the end.
    Row(
        Modifier
            .pureClick {
                onClick()
            }
            .fillMaxWidth()
            .background(AppColors.cardColor(), RoundedCornerShape(12.dp))
            .paddingStart(20.dp)
            .paddingEnd(5.dp)
            .paddingVertical(3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = stringResource(titleRes), style = TextStyles.buttonStyle)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = stringResource(stateRes), style = TextStyles.buttonStyle)
            // scale only changes how the switch is drawn, so the row still lays it out at full
            // size.
            Switch(
                checked = checked,
                onCheckedChange = {
                    onClick()
                },
                modifier = Modifier.scale(0.6f)
            )
        }
    }
}
