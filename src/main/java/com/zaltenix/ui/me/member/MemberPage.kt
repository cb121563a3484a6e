/*
 * Builds the Compose membership screen from the data a MemberViewModel supplies. MemberPage asks
 * the model to load the member level, shows a spinner while getStatus() is 0, and otherwise stacks
 * a VIP card, full-width artwork and a bottom-aligned column of rights, purchase controls and
 * cancellation text. A status of 1 shows the product list with a subscribe button; any other
 * non-zero status shows a failure card instead. Product taps and payment go back to the model
 * through method references. The VIP flag from the loaded level decides which card, artwork and
 * rights header appear, and a login dialog driven by the model's prompt flag sits over everything.
 */
package com.zaltenix.ui.me.member

import account.FontFamilies
import account.accountAnnotatedText
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaltenix.R
import com.zaltenix.compose.colorGradientBorderButton
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.loadingAnimIcon
import com.zaltenix.compose.paddingBottom
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingStart
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import com.zaltenix.compose.titleBar
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.AppMemberProductVO
import com.zaltenix.ui.dialog.LoginAlertDialog
import com.zaltenix.ui.login.BackgroundScreen
import com.zaltenix.ui.login.LoginActivity
import theme.AppColors
import theme.ColorPalette

/**
 * String resource ids for the rights rows; MemberRightsView renders every entry in list order for
 * both VIP and non-VIP users, so adding an id here adds a row to the rights card.
 */
val premiumRightsIds = listOf(
    R.string.member_premium_rights_1,
    R.string.member_premium_rights_2,
    R.string.member_premium_rights_3,
    R.string.member_premium_rights_4,
    R.string.member_premium_rights_5,
    R.string.member_premium_rights_6,
    R.string.member_premium_rights_7,
    R.string.member_premium_rights_8
)

/**
 * Card shown when the product status is neither 0 nor 1. MemberPage passes backClick as onDismiss
 * and a call to model.openWebsite as onRetry. Tapping the accent box fires onRetry, while the
 * bordered button below fires onDismiss.
 */
@Composable
fun InAppPurchaseFailView(onDismiss: () -> Unit = {}, onRetry: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(
                    color = ColorPalette.accent,
                    shape = RoundedCornerShape(10.dp)
                )
                .pureClick { onRetry() }
                .paddingHorizontal(20.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.member_unable_to_load_item),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
        }
        spacerHeight(16.dp)
        // The 60dp height reaches the bordered button through its modifier.
        colorGradientBorderButton(
            modifier = Modifier.height(60.dp),
            text = stringResource(R.string.member_try_again_later),
            onClick = { onDismiss() }
        )
    }
}

/**
 * Lists each product as a MemberItem followed by one payment button. A row counts as selected when
 * its position equals currentIndex; for example, with two products and currentIndex 1, only the
 * second row gets the highlighted style. The defaults give two blank products and no-op callbacks.
 */
@Composable
fun InAppPurchaseView(
    currentIndex: Int = 0,
    currentProductJson: List<AppMemberProductVO> = listOf(AppMemberProductVO(), AppMemberProductVO()),
    onItemClick: (Int, AppMemberProductVO) -> Unit = { _: Int, _: AppMemberProductVO -> },
    onPayment: (Context) -> Unit = {}
) {
    // The context is read here in composable scope because onPayment runs later inside a click
    // lambda, where LocalContext.current cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each row reports its own index together with the product, so the caller can store the
        // selection by position.
        currentProductJson.forEachIndexed { index, json ->
            MemberItem(currentIndex == index, json) {
                onItemClick(index, it)
            }
        }
        spacerHeight(16.dp)
        // currentIndex must be a valid index into currentProductJson; an empty list or an
        // out-of-range index throws here during composition.
        val currentProduct = currentProductJson[currentIndex]
        // Only subStatus equal to 1 gives the subscribed label; every other value, including 0,
        // shows the subscribe label. The button calls onPayment in both cases.
        val text = stringResource(
            if (currentProduct.subStatus == 1) R.string.member_subscribe_subscribed else R.string.member_subscribe_now
        )
        // The 60dp height reaches the button through its modifier.
        colorGradientButton(Modifier.height(60.dp), text) {
            onPayment(context)
        }
    }
}

/**
 * One rights line, indented 65dp from the start edge with 6dp below it, in the onPrimary colour.
 */
@Composable
fun InterestItem(resourceId: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .paddingStart(65.dp)
            .paddingBottom(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(resourceId),
            color = ColorPalette.onPrimary,
            fontSize = 14.sp,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Selectable product row. With choice true it gets a 2dp highlight border over primaryDark; with
 * choice false it gets a 1dp transparent border over the accent colour. A tap hands the row's own
 * product back through onClick.
 */
@Composable
fun MemberItem(
    choice: Boolean = false,
    memberJson: AppMemberProductVO,
    onClick: (AppMemberProductVO) -> Unit
) {
    // These defaults describe the unselected row, and the block below overrides all three values
    // when choice is true.
    var borderColor: Color = Color.Transparent
    var backgroundColor: Color = ColorPalette.accent
    var borderWidth = 1.dp
    if (choice) {
        borderWidth = 2.dp
        borderColor = ColorPalette.highlight
        backgroundColor = ColorPalette.primaryDark
    }
    Row(
        modifier = Modifier
            .paddingBottom(14.dp)
            .fillMaxWidth()
            .border(width = borderWidth, color = borderColor, shape = RoundedCornerShape(10.dp))
            .background(color = backgroundColor, shape = RoundedCornerShape(10.dp))
            .paddingHorizontal(20.dp)
            .height(50.dp)
            .pureClick { onClick(memberJson) },
        horizontalArrangement = Arrangement.Absolute.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The check icon switches between the selected and unselected images, mirroring the
            // border state.
            Image(
                painter = painterResource(id = if (choice) R.mipmap.ic_checked_true_choice else R.mipmap.ic_checked_false),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )
            spacerWidth(8.dp)
            // A null productNameInt falls back to the monthly label, so a product without a name
            // id still renders text.
            Text(
                text = stringResource(id = memberJson.productNameInt ?: R.string.member_monthly),
                color = ColorPalette.white,
                style = MaterialTheme.typography.titleMedium
            )

            // The discount badge appears only when googlePlanID equals exactly "yearly"; any other
            // value or casing gets no badge.
            if (memberJson.googlePlanID == "yearly") {

                Box(
                    modifier = Modifier
                        .paddingStart(14.dp)
                        .height(18.dp)
                        .background(
                            ColorPalette.primaryGradient,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .paddingHorizontal(8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = stringResource(R.string.member_discount),
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = 10.sp,
                        lineHeight = 10.sp
                    )
                }
            }
        }
        // The price is shown with toString and no formatting here, so any currency text must
        // already be inside referencePrice.
        Text(
            text = memberJson.referencePrice.toString(),
            color = Color.White,
            fontSize = 22.sp,
            style = MaterialTheme.typography.titleLarge
        )
    }
}

/**
 * Entry screen for membership. It reads status, member level, products, selection and the
 * login-prompt flag from the model on every recomposition. It forwards back presses, product
 * selection and payment to the given callbacks and model methods.
 */
@Composable
fun MemberPage(
    model: MemberViewModel,
    backClick: () -> Unit
) {
    // The Unit key never changes, so loadMemberLevel runs when the page enters composition, not
    // again on recomposition.
    LaunchedEffect(Unit) {
        model.loadMemberLevel()
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        BackgroundScreen()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            titleBar(title = stringResource(R.string.member_premium_interests), onBack = backClick)
            Box(
                modifier = Modifier
                    .paddingTop(40.dp)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // While the status is 0 only the centred spinner is drawn; the VIP card, artwork
                // and purchase controls wait for a non-zero status.
                if (model.getStatus() == 0) {
                    loadingAnimIcon(size = 50.dp)
                } else {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // A missing member level counts as non-VIP with an empty expiry string, so
                        // VipView draws nothing in that case.
                        val vipStatus = model.getMemberLevel()?.isVip ?: false
                        val expireDate = model.getMemberLevel()?.expireDate ?: ""
                        // Children of this Box draw in order, so the artwork covers the VIP card
                        // and the rights column is drawn over both.
                        VipView(vipStatus, expireDate)
                        ForegroundScreen(vipStatus)
                        // The Bottom arrangement pushes the rights card, purchase area and
                        // cancellation text to the bottom of the screen, over the lower part of
                        // the artwork.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .paddingHorizontal(16.dp),
                            verticalArrangement = Arrangement.Bottom,
                            horizontalAlignment = Alignment.Start
                        ) {
                            MemberRightsView(model.getMemberLevel())
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                when (model.getStatus()) {
                                    0 -> {
                                        Box(
                                            modifier = Modifier.fillMaxWidth(),
                                            contentAlignment = Alignment.Center
                                        ) {
                                            loadingAnimIcon(size = 50.dp)
                                        }
                                    }
                                    1 -> {
                                        // The arguments are positional, matching currentIndex,
                                        // currentProductJson, onItemClick and onPayment.
                                        // getSelectedIndex must stay within model.products, or
                                        // InAppPurchaseView throws.
                                        InAppPurchaseView(
                                            model.getSelectedIndex(),
                                            model.products,
                                            model::onProductSelected,
                                            model::onSubscribeClick
                                        )
                                    }
                                    else -> {
                                        // The context is captured here because the retry lambda
                                        // below runs outside composition.
                                        val context = LocalContext.current
                                        // The first lambda fills onDismiss and the trailing lambda
                                        // fills onRetry, so the accent box calls openWebsite and
                                        // the bordered button goes back.
                                        InAppPurchaseFailView ({ backClick() }) {
                                            model.openWebsite(context)
                                        }
                                    }
                                }
                            }
                            // The cancellation notice comes from accountAnnotatedText and is drawn
                            // centred in dark grey under the purchase area.
                            val cancelDescription = accountAnnotatedText()
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .paddingVertical(16.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Bottom
                            ) {
                                Text(
                                    text = cancelDescription,
                                    style = TextStyle(
                                        color = ColorPalette.darkGrey,
                                        fontSize = 12.sp,
                                        textAlign = TextAlign.Center,
                                        lineHeight = 15.sp
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // The dialog is the last child of the outer Box, so it draws above the loading, content
        // and failure states alike.
        val context = LocalContext.current
        // Confirming casts the context to Activity, so the page must be hosted where LocalContext
        // is an Activity; otherwise a ClassCastException is thrown. finish() only schedules the
        // activity to close, so the same context can still start LoginActivity right after it.
        // Dismissing clears the model's prompt flag, which hides the dialog on the next
        // recomposition.
        LoginAlertDialog(
            visible = model.isLoginPromptShown(),
            onConfirm = {
                (context as Activity).finish()
                LoginActivity.start(context)
            },
            onDismiss = { model.setLoginPromptShown(false) }
        )
    }
}

/**
 * Rights card over a vertical gradient from primaryDark at 20% alpha to primary. A null vo, or
 * isVip false or null, shows the centred unlock title; only isVip true shows the VIP header. Every
 * entry of premiumRightsIds follows as an InterestItem.
 */
@Composable
fun MemberRightsView(vo: AppMemberLevelVO?) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        ColorPalette.primaryDark.copy(alpha = 0.2f),
                        ColorPalette.primary
                    )
                ),
                shape = RoundedCornerShape(10.dp)
            )
            .paddingBottom(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (vo?.isVip == true) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // The corner image is only decoration and is faded through the graphics layer so
                // the header text stays readable over it.
                Image(
                    painter = painterResource(id = R.mipmap.ic_member_vip_right_top),
                    contentDescription = null,
                    modifier = Modifier
                        .size(73.dp, 48.dp)
                        .graphicsLayer {
                            alpha = 0.4f
                        }
                )
                Row(
                    modifier = Modifier
                        .paddingTop(12.dp)
                        .paddingStart(16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(id = R.mipmap.ic_me_vip),
                        colorFilter = ColorFilter.tint(Color.White),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    spacerWidth(4.dp)
                    Text(
                        text = stringResource(R.string.member_only_rights),
                        color = Color.White,
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

            }
        } else {
            Text(
                text = stringResource(R.string.member_unlock_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingTop(12.dp),
                color = ColorPalette.white,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            spacerHeight()
        }

        premiumRightsIds.forEach {
            InterestItem(it)
        }
    }
}

/**
 * Expiry card for VIP users. When boolean is false it returns before emitting anything, so non-VIP
 * screens have no card and no gap. expireDate is inserted as the format argument of the validity
 * string, so an empty value leaves that slot blank.
 */
@Composable
fun VipView(boolean: Boolean = false, expireDate: String) {
    if (!boolean) return
    // Top padding of 20dp plus the fixed 88dp height places the card's lower edge 108dp below this
    // Box's top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(20.dp)
            .paddingHorizontal(16.dp)
            .background((AppColors.baseColor).copy(alpha = 0.3f), RoundedCornerShape(10.dp))
            .height(88.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // This is the same faded corner image as in the VIP rights header, so both VIP cards look
        // alike.
        Image(
            painter = painterResource(id = R.mipmap.ic_member_vip_right_top),
            contentDescription = null,
            modifier = Modifier
                .size(73.dp, 48.dp)
                .graphicsLayer {
                    alpha = 0.4f
                }
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .paddingHorizontal(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .paddingTop(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.ic_me_vip),
                        colorFilter = ColorFilter.tint(Color.White),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    spacerWidth(4.dp)
                    Text(
                        text = stringResource(R.string.member_senior_member),
                        color = Color.White,
                        fontSize = 16.sp,
                        lineHeight = 22.sp,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
                spacerHeight(6.dp)
                Text(
                    text = stringResource(R.string.member_me_vip_indate, expireDate),
                    color = Color.White,
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // The large icon is aligned to the centre-end of the padded box, so it sits on the
            // right over the card's background, beside the text column.
            Image(
                painter = painterResource(id = R.mipmap.ic_me_vip),
                contentDescription = null,
                modifier = Modifier
                    .size(69.dp)
                    .align(Alignment.CenterEnd)
            )
        }
    }
}

/**
 * Full-width artwork whose image and size depend on two flags, checked in this order: CJK locale
 * and VIP, then VIP, then CJK locale, then the default. For example, a VIP user on a CJK locale
 * gets the localized logo image, and a non-VIP user on another locale gets the plain unlock image.
 */
@Composable
fun ForegroundScreen(vipStatus: Boolean) {
    // Chinese locales use their own localized artwork
    val chinese = FontFamilies.isCjkLocale()
    // VIP artwork is 482dp tall below a 48dp top padding, 530dp in all, while non-VIP artwork is
    // 568dp from the top. Crop scales the image to fill the bounds and trims whatever overflows.
    Image(
        painter = painterResource(
            id = when {
                chinese && vipStatus -> R.mipmap.ic_unlock_member_logo_zh
                vipStatus -> R.mipmap.ic_unlock_member_logo
                chinese -> R.mipmap.ic_unlock_member_zh
                else -> R.mipmap.ic_unlock_member
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .paddingTop(if (vipStatus) 48.dp else 0.dp)
            .height(if (vipStatus) 482.dp else 568.dp),
        contentScale = ContentScale.Crop
    )
}
