package theme;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.collections.x_2;

// Color constants and gradient brushes used by the theme.
public final class ColorPalette {

    /**
     * Single shared instance. TextStyles reads its getters.
     */
    public static final ColorPalette instance = new ColorPalette();

    /**
     * Values are ARGB. FF in the top byte means fully opaque.
     */
    public static final long primary = ColorKt.Color(0xFF100D12L);
    public static final long primaryDark = ColorKt.Color(0xFF1E1D23L);
    public static final long accent = ColorKt.Color(0xFF353338L);
    public static final long onPrimary = ColorKt.Color(0xFFFFFFFFL);

    public static final long white = ColorKt.Color(0xFFFFFFFFL);
    public static final long grey = ColorKt.Color(0xFF98969CL);
    public static final long darkGrey = ColorKt.Color(0xFF514E55L);
    public static final long surfaceLight = ColorKt.Color(0xFFEBE6F1L);
    /**
     * Alpha F2 is 242 of 255, about 95% opaque.
     */
    public static final long divider = ColorKt.Color(0xF21E1D23L);
    /**
     * Same value as surfaceLight, but changing one does not change the other.
     */
    public static final long textHint = ColorKt.Color(0xFFEBE6F1L);

    public static final long secondaryText = ColorKt.Color(0xFF5877BBL);

    public static final long warning = ColorKt.Color(0xFFFA5151L);
    public static final long highlight = ColorKt.Color(0xFFF294FFL);

    /**
     * Reads AppColors once, when this class is loaded, so later changes there are not picked up.
     * The start color is listed first.
     */
    public static final Brush primaryGradient = Brush.Companion.linearGradient_mHitzGk$default(Brush.Companion,
            x_2.p(new Color[]{Color.box_impl(AppColors.getGradientStart()),
                    Color.box_impl(AppColors.getGradientEnd())}), 0L, 0L, 0, 14, null);
    /**
     * Same value as accent.
     */
    public static final long accentLight = ColorKt.Color(0xFF353338L);
    /**
     * The second stop also has F2 alpha, so this gradient ends slightly translucent.
     */
    public static final Brush accentGradient = Brush.Companion.linearGradient_mHitzGk$default(Brush.Companion,
            x_2.p(new Color[]{Color.box_impl(ColorKt.Color(0xFFE4C7FFL)),
                    Color.box_impl(ColorKt.Color(0xF2E8E7FFL))}), 0L, 0L, 0, 14, null);
    public static final Brush highlightGradient = Brush.Companion.linearGradient_mHitzGk$default(Brush.Companion,
            x_2.p(new Color[]{Color.box_impl(ColorKt.Color(0xFFF8C2FFL)),
                    Color.box_impl(ColorKt.Color(0xFFF294FFL))}), 0L, 0L, 0, 14, null);

    public final long getPrimary() {
        return primary;
    }

    public final long getPrimaryDark() {
        return primaryDark;
    }

    public final long getAccent() {
        return accent;
    }

    public final long getOnPrimary() {
        return onPrimary;
    }

    public final long getAccentLight() {
        return accentLight;
    }

    public final Brush getPrimaryGradient() {
        return primaryGradient;
    }

    public final long getSecondaryText() {
        return secondaryText;
    }

    public final Brush getAccentGradient() {
        return accentGradient;
    }

    public final long getDivider() {
        return divider;
    }

    public final long getTextHint() {
        return textHint;
    }

    public final Brush getHighlightGradient() {
        return highlightGradient;
    }

    public final long getWarning() {
        return warning;
    }

    public final long getHighlight() {
        return highlight;
    }

    public final long getDarkGrey() {
        return darkGrey;
    }

    public final long getSurfaceLight() {
        return surfaceLight;
    }

    public final long getWhite() {
        return white;
    }

    public final long getGrey() {
        return grey;
    }
}
