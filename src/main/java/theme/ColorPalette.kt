package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// Color constants and gradient brushes used by the theme.
object ColorPalette {

    /**
     * Single shared instance. Callers that write ColorPalette.instance.X read the same values.
     */
    val instance get() = this

    /**
     * Values are ARGB. FF in the top byte means fully opaque.
     */
    val primary = Color(0xFF100D12)
    val primaryDark = Color(0xFF1E1D23)
    val accent = Color(0xFF353338)
    val onPrimary = Color(0xFFFFFFFF)

    val white = Color(0xFFFFFFFF)
    val grey = Color(0xFF98969C)
    val darkGrey = Color(0xFF514E55)
    val surfaceLight = Color(0xFFEBE6F1)
    /**
     * Alpha F2 is 242 of 255, about 95% opaque.
     */
    val divider = Color(0xF21E1D23)
    /**
     * Same value as surfaceLight, but changing one does not change the other.
     */
    val textHint = Color(0xFFEBE6F1)

    val secondaryText = Color(0xFF5877BB)

    val warning = Color(0xFFFA5151)
    val highlight = Color(0xFFF294FF)

    /**
     * Reads AppColors once, when this class is loaded, so later changes there are not picked up.
     * The start color is listed first.
     */
    val primaryGradient = Brush.linearGradient(listOf(gradientStart, gradientEnd))
    /**
     * Same value as accent.
     */
    val accentLight = Color(0xFF353338)
    /**
     * The second stop also has F2 alpha, so this gradient ends slightly translucent.
     */
    val accentGradient = Brush.linearGradient(listOf(Color(0xFFE4C7FF), Color(0xF2E8E7FF)))
    val highlightGradient = Brush.linearGradient(listOf(Color(0xFFF8C2FF), Color(0xFFF294FF)))

    // Other names callers use for the colours above: the page background, cards on it, input hints.
    val background get() = primary
    val cardBackground get() = primaryDark
    val hintColor get() = textHint
}
