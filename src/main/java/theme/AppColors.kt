package theme

import androidx.compose.ui.graphics.Color

/**
 * The two stops of ColorPalette.primaryGradient, also drawn on their own by the hobby picker. They
 * are literals, not ColorPalette reads, because ColorPalette reads them while it loads.
 */
val gradientStart = Color(0xFFF294FF)
val gradientEnd = Color(0xFFA78BFA)

/**
 * A second name for ColorPalette that some screens use, plus the few roles only they name.
 * Every colour here is a ColorPalette value.
 */
object AppColors {
    val primary get() = ColorPalette.primary
    val white get() = ColorPalette.white
    val grey get() = ColorPalette.grey
    val darkGrey get() = ColorPalette.darkGrey
    val divider get() = ColorPalette.divider
    val textHint get() = ColorPalette.textHint

    // Chip and card tints, drawn at 30% alpha like the grey chips beside them.
    val tagBackground get() = ColorPalette.grey
    val baseColor get() = ColorPalette.grey
    // The strip under the partner image, coloured like the input rows on the same page.
    val inputBackground get() = ColorPalette.primaryDark

    // Dark text on the gold senior-member label, and the border both member labels share.
    fun seniorLabelText() = ColorPalette.primaryDark
    fun labelBorder() = ColorPalette.white

    // Fades over pictures and the page behind them use the page colour.
    fun shadowColor() = ColorPalette.primary
    fun overlay() = ColorPalette.primary
    fun backgroundColor() = ColorPalette.primary
    fun cardColor() = ColorPalette.primaryDark
}

// Top-level names screens import for palette colours.
val secondaryText get() = ColorPalette.secondaryText
fun darkGrey() = ColorPalette.darkGrey
// Behind images while they load, as the other image placeholders use accent.
val imagePlaceholderColor get() = ColorPalette.accent
val iconBackground get() = ColorPalette.accent
// The invite card: its top part, its footer row and the footer's labels.
val cardBackground get() = ColorPalette.primaryDark
val footerBackground get() = ColorPalette.accent
val labelText get() = ColorPalette.grey
