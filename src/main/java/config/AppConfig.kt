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

    // The image page's tabs, in the order of its stages: 0 generates the picture with AI, 1 uploads one.
    fun models(): List<Int> = listOf(R.string.create_ai_generation, R.string.create_album_upload)

    // Phone + SMS login is offered in the zh-CN locale, whose numbers the phone form takes (+86).
    fun isPhoneLoginEnabled(): Boolean = Locale.getDefault().let { it.language == "zh" && it.country == "CN" }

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

        // The seconds a prologue of `length` characters takes to speak, at 15 characters a second:
        // the audio length of a mate's prologue (the chat's prologue bubble, the details page).
        fun prologueSeconds(length: Int): Int = maxOf(1, (length + 14) / 15)

        // The voice list's tabs: female voices (gender 2) first, then male voices (1).
        val tabTitles: List<Int> = listOf(R.string.create_female_voice, R.string.create_male_voice)

        // The connect tab's lists, in the order of the conversation types the server pages: chats,
        // followed mates and created mates.
        fun tabTitleIds(): List<Int> = listOf(R.string.mine_chat, R.string.mine_attention, R.string.mine_create)
        // A hobby choice (1 guys, 2 girls, 0 anime) as the (preferGender, preferStyle) pair the profile
        // keeps: gender by the codes above, anime as style 1. (0, 0) stays "not chosen", which login routes on.
        fun designPairFor(index: Int): Pair<Int, Int> = if (index == 0) 0 to 1 else index to 0
    }
}
