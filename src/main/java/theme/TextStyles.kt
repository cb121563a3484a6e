package theme;

import account.FontFamilies;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.TextUnitKt;

// Shared text styles.
public abstract class TextStyles {

    /**
     * Reading ColorPalette.instance means loading this class also loads ColorPalette. This is the
     * only style here not drawn in white. All styles share one FontFamilies font and are built
     * once, when the class loads.
     */
    public static final TextStyle titleStyle = new TextStyle(
            ColorPalette.instance.getGrey(), TextUnitKt.getSp(14), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645980, null);

    /**
     * 12sp text on a 22sp line height.
     */
    public static final TextStyle captionStyle = new TextStyle(
            Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(12), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(22), null, null, null, 0, 0, null, 16645980, null);

    public static final TextStyle subtitleStyle = new TextStyle(
            Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(14), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645980, null);

    /**
     * buttonStyle and bodyStyle pass 0L where the others pass 0.5sp letter spacing, and they end
     * with 16646108 instead of 16645980.
     */
    public static final TextStyle buttonStyle = new TextStyle(
            Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(16), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            0L, null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16646108, null);

    /**
     * Same as buttonStyle except for a 20sp line height instead of 16sp.
     */
    public static final TextStyle bodyStyle = new TextStyle(
            Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(16), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            0L, null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16646108, null);

    /**
     * Matches subtitleStyle except for the 16sp text size.
     */
    public static final TextStyle labelStyle = new TextStyle(
            Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(16), null, null, null,
            FontFamilies.fontFamilyFor$default(FontFamilies.INSTANCE, null, 1, null), null,
            TextUnitKt.getSp(0.5d), null, null, null, 0L, null, null, null, 0,
            0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16645980, null);

    public static final TextStyle getTitleStyle() {
        return titleStyle;
    }

    public static final TextStyle getCaptionStyle() {
        return captionStyle;
    }

    public static final TextStyle getSubtitleStyle() {
        return subtitleStyle;
    }

    public static final TextStyle getButtonStyle() {
        return buttonStyle;
    }

    public static final TextStyle getBodyStyle() {
        return bodyStyle;
    }
}
