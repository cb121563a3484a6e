/*
 * Shows a screen where the user picks one of three interest cards and then submits the choice.
 * SettingHobbyScreen passes the view model's selectedIndex down to AgentSexView, and writes back
 * whatever value a tapped card reports. AgentSexView places three AgentSexItem cards, each tied to
 * a fixed value, and a card shows as selected when its value equals selectedIndex. While
 * selectedIndex is -1, the submit button is drawn at half alpha and its click does nothing; any
 * other value lets it call submitHobbies.
 */
package com.zaltenix.ui.login

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zaltenix.R
import com.zaltenix.compose.colorGradientButton
import com.zaltenix.compose.paddingHorizontal
import com.zaltenix.compose.paddingTop
import com.zaltenix.compose.paddingVertical
import com.zaltenix.compose.pureClick
import com.zaltenix.compose.spacerHeight
import com.zaltenix.compose.spacerWidth
import theme.ColorPalette
import theme.gradientEnd
import theme.gradientStart

@Composable
internal fun AgentSexItem(
    modifier: Modifier,
    @DrawableRes imageRes: Int,
    @StringRes textRes: Int,
    value: Int,
    selectedValue: Int,
    onSelect: (Int) -> Unit,
) {
    // Selection is matched by the card's value, not by its position, so the rightmost card (value
    // 0) is highlighted when selectedValue is 0.
    val selected = value == selectedValue
    val textColor = if (selected) ColorPalette.white else ColorPalette.surfaceLight
    val shape = RoundedCornerShape(10.dp)
    // Both branches use the same rounded shape, so the gradient fill of a selected card and the
    // border of an unselected one have matching corners.
    val borderModifier = if (selected) {
        Modifier.background(
            brush = Brush.verticalGradient(listOf(gradientStart, gradientEnd)),
            shape = shape,
        )
    } else {
        Modifier.border(1.dp, ColorPalette.accent, shape)
            .background(ColorPalette.surfaceLight.copy(alpha = 0.3f), shape)
    }
    // The click is attached first so the whole card area is tappable. The clip rounds only the top
    // corners and also trims the child image at those corners.
    Column(
        modifier = modifier.pureClick { onSelect(value) }
            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp))
            .then(borderModifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Crop scales the image until it fills the full width at 86dp high and trims whatever
        // overflows.
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(86.dp),
            contentScale = ContentScale.Crop,
        )
        Text(
            text = stringResource(textRes),
            modifier = Modifier.paddingVertical(6.dp),
            color = textColor,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // The check icon swaps with the selection state, so it gives a second cue besides the
        // fill.
        Image(
            painter = painterResource(
                if (selected) R.mipmap.ic_checked_true_choice_pink else R.mipmap.ic_checked_false,
            ),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
        spacerHeight()
    }
}

@Composable
internal fun AgentSexView(selectedIndex: Int, onSelect: (Int) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().paddingHorizontal(54.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The values run 1, 2, 0 from left to right, so a value is not a position, and -1 matches
        // no card. The equal weights split the width left after 54dp of padding on each side and
        // two 14dp gaps.
        AgentSexItem(Modifier.weight(1f), R.mipmap.ic_handsome, R.string.general_interest_handsome_man, 1, selectedIndex, onSelect)
        spacerWidth(14.dp)
        AgentSexItem(Modifier.weight(1f), R.mipmap.ic_beauty, R.string.general_interest_beauty, 2, selectedIndex, onSelect)
        spacerWidth(14.dp)
        AgentSexItem(Modifier.weight(1f), R.mipmap.ic_anime, R.string.login_interest_anime, 0, selectedIndex, onSelect)
    }
}

@Composable
fun SettingHobbyScreen(model: SettingHobbyViewModel = hiltViewModel()) {
    // The context is read during composition because LocalContext cannot be read inside the click
    // lambda, where submitHobbies needs it.
    val context = LocalContext.current
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box children are drawn in order, so the background is drawn first, the top image over it
        // and the text column over both.
        BackgroundScreen()
        Image(
            painter = painterResource(R.mipmap.ic_setting_hobby_top_image),
            contentDescription = null,
            modifier = Modifier.paddingTop(140.dp).fillMaxWidth().paddingHorizontal(20.dp),
        )
        // Bottom arrangement pushes the content to the bottom, and the 130dp spacer at the end
        // keeps it clear of the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.login_hobby_title),
                color = ColorPalette.white,
                fontSize = 24.sp,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = stringResource(R.string.login_hobby_message),
                color = ColorPalette.grey,
                fontSize = 12.sp,
            )
            spacerHeight(20.dp)
            // The tapped card's value is written straight into the model, and the model is read
            // again when the cards and button are drawn.
            AgentSexView(model.selectedIndex) { model.selectedIndex = it }
            spacerHeight(45.dp)
            // The half alpha only dims the button and does not disable it, so the click handler
            // has to check the selection itself.
            colorGradientButton(
                modifier = Modifier.paddingHorizontal(54.dp)
                    .height(60.dp)
                    .graphicsLayer { alpha = if (model.selectedIndex == -1) 0.5f else 1f },
                text = stringResource(R.string.login_hobby_open),
            ) {
                // Taps while nothing is selected are ignored.
                if (model.selectedIndex != -1) model.submitHobbies(context)
            }
            spacerHeight(130.dp)
        }
    }
}
