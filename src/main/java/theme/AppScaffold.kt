package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's theme around every screen and dialog: a dark Material colour scheme built on
 * ColorPalette. ColorPalette.primary is the page colour, so it is the scheme's background, which
 * Scaffold fills with; highlight is what Material parts such as the progress spinner draw in.
 * Nothing is drawn here: dialogs wrap their full-size content in this, and a background would
 * hide the dimmed screen behind them. Screens sit on the window background, @color/back_main.
 */
@Composable
fun AppScaffold(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = ColorPalette.highlight,
            onPrimary = ColorPalette.onPrimary,
            background = ColorPalette.primary,
            onBackground = ColorPalette.white,
            surface = ColorPalette.primaryDark,
            onSurface = ColorPalette.white,
            error = ColorPalette.warning,
        ),
        content = content,
    )
}
