package theme;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.ui.unit.Dp;

// Corner shapes shared across the app.
public abstract class CornerShapes {

    // 10dp corners.
    public static final RoundedCornerShape small = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(10));
    // 20dp corners.
    public static final RoundedCornerShape medium = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(20));
    // 30dp corners.
    public static final RoundedCornerShape large = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(30));
    // 40dp corners.
    public static final RoundedCornerShape extraLarge = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(40));

    /**
     * Each shape rounds all four corners by one radius. The shapes are built once, so the getters
     * return the same instances on every call.
     */
    public static final RoundedCornerShape getSmall() {
        return small;
    }

    public static final RoundedCornerShape getMedium() {
        return medium;
    }

    public static final RoundedCornerShape getLarge() {
        return large;
    }
}
