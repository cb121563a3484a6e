/*
 * Builds the diamond rewards screen in Jetpack Compose. It shows a full-screen background image, a
 * title bar with a back action, and a scrolling column that stacks a promotional header, a
 * copy-link button, an invitation card and a list of earned rewards. AwardPage is the entry point
 * and the only composable here that reads AwardViewModel; it hands vm.awardDetails to
 * AwardDetailCard, which renders each entry through AwardDetailItem. InviteCard uses AwardStep
 * three times for the invitation flow and CountItem twice for its totals. Apart from AwardPage's
 * scroll state, these composables take plain values and remember nothing.
 */
package com.zaltenix.ui.me.diamond

import account.ClipboardUtils
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.paddingEnd
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.AwardDetailJson
import theme.ColorPalette
import theme.TextStyles
import theme.cardBackground
import theme.footerBackground
import theme.iconBackground
import theme.labelText
import theme.secondaryText

@Composable
fun AwardDetailCard(list: List<AwardDetailJson>) {
    // Gives the list a fixed height of 57dp per entry, which leaves 3dp beyond each 54dp item row.
    // For example, 3 rewards give 171dp, and an empty list gives 0dp, so only the title row shows.
    // A fixed height is needed because this LazyColumn sits inside AwardPage's verticalScroll
    // column, and a lazy list cannot be measured with unbounded height in the same scroll
    // direction.
    val height = list.size * 57
    // This is emitted before the Column, so the gap goes into the caller's column rather than
    // inside the card.
    40.dp.spacerHeight()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both dividers take weight 1f, so they split the width left over after the title text
            // equally and keep the title centered between two gradient lines.
            HorizontalDivider(
                modifier = Modifier.weight(1f).height(2.dp).background(ColorPalette.primaryGradient)
            )
            Text(
                text = stringResource(R.string.mine_invite_rewards),
                modifier = Modifier.paddingHorizontal(14.dp),
                color = Color.White,
                fontSize = 16.sp
            )
            HorizontalDivider(
                modifier = Modifier.weight(1f).height(2.dp).background(ColorPalette.primaryGradient)
            )
        }
        25.dp.spacerHeight()
        LazyColumn(
            modifier = Modifier.fillMaxWidth().height(height.dp)
        ) {
            // Every item reports the same null content type, so all rows count as one kind for
            // composition reuse.
            items(list, contentType = { _ -> null }) {
                AwardDetailItem(it)
            }
        }
    }
}

@Composable
fun AwardDetailItem(item: AwardDetailJson) {
    // A single reward row shows the icon, the name and date, then the diamond amount at the end.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // AwardDetailCard's 57dp-per-item height is sized around this fixed 54dp row height.
        // Changing one without the other either clips rows or leaves gaps.
        Row(
            modifier = Modifier.fillMaxWidth().height(54.dp).align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Coil loads the image from item.icon. The rounded clip and iconBackground show as a
            // square behind it whenever no image is drawn.
            AsyncImage(
                item.icon,
                contentDescription = null,
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)).background(iconBackground)
            )
            8.dp.spacerWidth()
            // Weight 1f makes this column take all the width left after the icon and the amount
            // text. Long names are then cut with an ellipsis instead of pushing the amount off the
            // row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                2.dp.spacerHeight()
                Text(
                    text = item.date,
                    color = secondaryText,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // item.diamondNum fills the format argument of the string resource.
            Text(
                text = stringResource(R.string.mine_award_invite_success, item.diamondNum),
                style = TextStyles.bodyStyle
            )
        }
    }
}

/**
 * vm defaults to the ViewModel obtained through viewModel() from the nearest ViewModelStoreOwner.
 * backClick becomes the title bar's back action.
 */
@Composable
fun AwardPage(
    vm: AwardViewModel = viewModel(),
    backClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This is drawn first, so it sits behind everything else in the Box. It fills the whole
        // screen, including the status bar area, and is cropped to keep its aspect ratio.
        Image(
            painter = painterResource(R.mipmap.bg_diamond),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // statusBarsPadding insets only this content layer, so the background stays edge to edge
        // while the title bar starts below the status bar.
        Box(
            modifier = Modifier.statusBarsPadding().fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                titleBar(
                    stringResource(R.string.mine_diamond),
                    onBack = backClick
                )
                // Only this inner column scrolls; the title bar above it stays fixed.
                Column(
                    modifier = Modifier.fillMaxWidth().paddingHorizontal(20.dp).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    TopView()
                    // The button copies this same string and it is also passed to InviteCard, so
                    // both read this one value.
                    val inviteCode = "Ky4far"
                    colorGradientButton(text = stringResource(R.string.mine_award_copy_award_link), fontSize = 14.sp) {
                        ClipboardUtils.copyText(inviteCode)
                    }
                    20.dp.spacerHeight()
                    // The invitation and free-day counts are passed as literal zeros, so the card
                    // shows 0 for both.
                    InviteCard(inviteCode, 0, 0)
                    // This is the only place the ViewModel's data reaches the layout.
                    AwardDetailCard(vm.awardDetails)
                }
            }
        }
    }
}

/**
 * Lays out one column of the invitation flow: a 44dp icon, a 48 by 22dp step image and a centered
 * label. All three arguments are resource IDs, as the annotations declare.
 */
@Composable
fun AwardStep(
    @DrawableRes icon: Int,
    @DrawableRes stepImage: Int,
    @StringRes label: Int,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(44.dp)
        )
        Image(
            painter = painterResource(stepImage),
            contentDescription = null,
            modifier = Modifier.size(48.dp, 22.dp)
        )
        // TextAlign.Center with an 18sp line height keeps labels that wrap centered under the two
        // images.
        Text(
            text = stringResource(label),
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

/**
 * Shows a number above its label. The caller's modifier comes first, so its weight is set before
 * fillMaxWidth fills that weighted share. For example, two items with weight 1f each split the
 * footer row in half.
 */
@Composable
fun CountItem(modifier: Modifier, @StringRes labelRes: Int, count: Int) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = count.toString(),
            color = Color.White,
            fontSize = 20.sp
        )
        12.dp.spacerHeight()
        // With maxLines 1 and the default overflow, a long label is clipped at the column edge.
        Text(
            text = stringResource(labelRes),
            color = labelText,
            fontSize = 16.sp,
            maxLines = 1
        )
    }
}

/**
 * 邀请卡片
 */
@Composable
fun InviteCard(inviteCode: String, inviteNum: Int, freeDays: Int) {
    // The card is made of two stacked parts: a top panel with rounded top corners that holds the
    // flow steps, and a 98dp footer with rounded bottom corners that holds the counts. Together
    // they read as one card.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(cardBackground, RoundedCornerShape(topStart = 14.dp, topEnd = 14.dp))
                    .paddingVertical(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.mine_award_invite_flow),
                    color = Color.White,
                    fontSize = 16.sp
                )
                // The steps run left to right as step 1, arrow, step 2, arrow, step 3. Each arrow
                // is followed by a 10dp gap before the next step.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AwardStep(
                        R.mipmap.ic_award_email,
                        R.mipmap.ic_award_step1,
                        R.string.mine_award_step_1
                    )
                    Image(
                        painter = painterResource(R.mipmap.ic_award_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(23.dp, 7.dp)
                    )
                    10.dp.spacerWidth()
                    AwardStep(
                        R.mipmap.ic_award_loading,
                        R.mipmap.ic_award_step2,
                        R.string.mine_award_step_2
                    )
                    Image(
                        painter = painterResource(R.mipmap.ic_award_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(23.dp, 7.dp)
                    )
                    10.dp.spacerWidth()
                    AwardStep(
                        R.mipmap.ic_award_success,
                        R.mipmap.ic_award_step3,
                        R.string.mine_award_step_3
                    )
                }
            }
            // Padding comes after the background in the chain, so the colored area spans the full
            // width and only the counts are inset, 22dp from the start and 32dp from the end.
            Row(
                modifier = Modifier.fillMaxWidth().height(98.dp)
                    .background(footerBackground, RoundedCornerShape(bottomEnd = 18.dp, bottomStart = 18.dp))
                    .paddingStart(22.dp).paddingEnd(32.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Equal weights give each count half of the space inside the padding.
                CountItem(Modifier.weight(1f), R.string.mine_award_invite_num, inviteNum)
                CountItem(Modifier.weight(1f), R.string.mine_award_accumulated_free_days, freeDays)
            }
        }
    }
}
/**
 * 顶部视图
 */
@Composable
fun TopView() {
    // The 20dp top padding separates the header from the title bar above it.
    Column(
        modifier = Modifier.fillMaxWidth().paddingTop(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ContentScale.Inside draws the image at its own size unless it is larger than the
        // available space, in which case it is scaled down to fit.
        Image(
            painter = painterResource(R.mipmap.ic_diamond_yq),
            contentDescription = null,
            contentScale = ContentScale.Inside
        )
        15.dp.spacerHeight()
        Image(painter = painterResource(R.mipmap.ic_diamond_zaltenix), contentDescription = null)
        30.dp.spacerHeight()
        // The row reads as register = free member. The 25dp padding on both sides of the equals
        // sign spaces the two halves apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.mipmap.ic_award_register),
                contentDescription = null,
                modifier = Modifier.size(28.dp)
            )
            Text(text = stringResource(R.string.mine_award_register), color = Color.White, fontSize = 14.sp)
            Text(text = "=", modifier = Modifier.paddingHorizontal(25.dp), color = Color.White, fontSize = 28.sp)
            Image(
                painter = painterResource(R.mipmap.ic_award_free_member),
                contentDescription = null,
                modifier = Modifier.size(28.dp)
            )
            Text(text = stringResource(R.string.mine_award_free_member), color = Color.White, fontSize = 14.sp)
        }
        // This trailing 20dp gap separates the header from the copy-link button that AwardPage
        // places right after it.
        20.dp.spacerHeight()
    }
}
