/*
 * Holds six shared text styles. Each gets its font family from one FontFamilies.fontFamilyFor()
 * call made when the object is first initialised, so later changes to what that returns are not
 * picked up.
 */
package theme

import account.FontFamilies

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// Shared text styles.
object TextStyles {

    /**
     * The only style not in white; the grey is read from ColorPalette at initialisation.
     */
    val titleStyle = TextStyle(
        color = ColorPalette.instance.grey, fontSize = 14.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        letterSpacing = 0.5.sp, lineHeight = 24.sp,
    )

    /**
     * Smallest size, 12sp on 22sp lines.
     */
    val captionStyle = TextStyle(
        color = Color.White, fontSize = 12.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        letterSpacing = 0.5.sp, lineHeight = 22.sp,
    )

    val subtitleStyle = TextStyle(
        color = Color.White, fontSize = 14.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        letterSpacing = 0.5.sp, lineHeight = 24.sp,
    )

    /**
     * buttonStyle and bodyStyle leave letter spacing unset where the others use 0.5sp.
     */
    val buttonStyle = TextStyle(
        color = Color.White, fontSize = 16.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        lineHeight = 16.sp,
    )

    /**
     * Same size as buttonStyle but with a 20sp line height instead of 16sp.
     */
    val bodyStyle = TextStyle(
        color = Color.White, fontSize = 16.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        lineHeight = 20.sp,
    )

    val labelStyle = TextStyle(
        color = Color.White, fontSize = 16.sp,
        fontFamily = FontFamilies.fontFamilyFor(),
        letterSpacing = 0.5.sp, lineHeight = 24.sp,
    )
}
