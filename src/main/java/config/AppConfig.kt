package config

import androidx.annotation.StringRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.zaltenix.R
import java.util.Locale

object AppConfig {

    // The status bar's height in dp, recorded by BaseActivity as each activity is created.
    private var statusBarHeight = 0f

    fun setStatusBarHeight(height: Float) {
        statusBarHeight = height
    }

    // The hobby choices by index, in the order the pickers show them: 1 guys, 2 girls, 0 anime.
    fun genderOptions(): Map<Int, Int> = mapOf(
        1 to R.string.general_interest_handsome_man,
        2 to R.string.general_interest_beauty,
        0 to R.string.login_interest_anime,
    )

    // Height of the action row at the top of home and me. It sits below the status bar, which the
    // callers pad for themselves, and matches the title bar.
    fun topBarHeight(): Dp = ModelSource.titleBarHeight()

    // The tab pages draw under the bottom bar, so a list's footer is lifted by the bar's height.
    fun bottomPadding(): Dp = ModelSource.getBarHeight()

    // The language the server should answer in, sent with every request: the device's (e.g. "en-US").
    fun getLanguageCode(): String = Locale.getDefault().toLanguageTag()

    // The server's number for each client platform, sent with every request as clientType.
    fun getClientTypeMap(): Map<String, Any?> = mapOf("Android" to "1")

    object ModelSource {
        // The main page's bottom bar, which holds 30dp icons and the 36dp create button.
        fun getBarHeight(): Dp = 60.dp

        // titleBar's height; its right-hand action row is a fixed 48dp.
        fun titleBarHeight(): Dp = 48.dp

        // The close and more buttons at the top of the mate details page, as high as a title bar.
        val headerHeight: Dp get() = titleBarHeight()

        // The hobby choice a profile's (preferGender, preferStyle) stands for: anime by style 1, otherwise the
        // gender 1 or 2; -1 when nothing is chosen.
        fun toPreferIndex(preferGender: Int, preferStyle: Int): Int =
            if (preferStyle == 1) 0 else if (preferGender == 1 || preferGender == 2) preferGender else -1

        // Gender code to its label: 1 male, 2 female, and 0 (or anything else) non-binary, as the
        // gender pickers number them.
        @StringRes
        fun getGenderRes(gender: Int): Int = when (gender) {
            1 -> R.string.general_male
            2 -> R.string.general_female
            else -> R.string.general_non_binary
        }
    }
}
