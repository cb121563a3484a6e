/*
 * Maps a locale to the Compose font family for its script: simplified Chinese, traditional
 * Chinese, Japanese, or a default for everything else. It also reports whether the locale's
 * language is Chinese or Japanese, and both functions read only language and country codes,
 * defaulting to the device locale.
 */
package account

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.zaltenix.R

import java.util.Locale

object FontFamilies {

    // 英文、斯拉夫、欧洲语言
    val defaultFontFamily = FontFamily(
        Font(R.font.quicksand_medium, FontWeight.Medium),
        Font(R.font.quicksand_bold, FontWeight.Bold)
    )

    // 简体中文字体
    val zhCnFontFamily = FontFamily(
        Font(R.font.alibaba_pu_hui_ti_3_75_semibold, FontWeight.SemiBold),
        Font(R.font.alibaba_pu_hui_ti_3_55_regular, FontWeight.Normal),
    )

    // 繁体中文字体
    val zhTwFontFamily = FontFamily(
        Font(R.font.alibaba_sans_tc_55, FontWeight.Normal),
        Font(R.font.alibaba_sans_tc_75, FontWeight.SemiBold)
    )

    // 日文字体
    val jaFontFamily = FontFamily(
        Font(R.font.noto_sans_jp_regular, FontWeight.Normal),
        Font(R.font.noto_sans_jp_semibold, FontWeight.SemiBold)
    )

    // 根据语系选择字体
    fun fontFamilyFor(locale: Locale = Locale.getDefault()): FontFamily {
        // Branches are checked in order, so any Chinese locale whose country is not CN, TW or HK,
        // such as zh-SG or plain zh, falls through to the default family even though isCjkLocale
        // returns true for it.
        return when {
            locale.language == "zh" && locale.country == "CN" -> zhCnFontFamily
            locale.language == "zh" && (locale.country == "TW" || locale.country == "HK") -> zhTwFontFamily
            locale.language == "ja" -> jaFontFamily
            else -> defaultFontFamily
        }
    }

    // true：东亚语系中文，日文等
    // false：英文、欧洲语言
    fun isCjkLocale(locale: Locale = Locale.getDefault()): Boolean {
        return locale.language == "zh" || locale.language == "ja"
    }
}
