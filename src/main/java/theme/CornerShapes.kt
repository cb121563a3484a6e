package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

// Corner shapes shared across the app.
/**
 * Each shape rounds all four corners by one radius. The shapes are built once, so the getters
 * return the same instances on every call.
 */
object CornerShapes {

    // 10dp corners.
    val small = RoundedCornerShape(10.dp)
    // 20dp corners.
    val medium = RoundedCornerShape(20.dp)
    // 30dp corners.
    val large = RoundedCornerShape(30.dp)
    // 40dp corners.
    val extraLarge = RoundedCornerShape(40.dp)
}
