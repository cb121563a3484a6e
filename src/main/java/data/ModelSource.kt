package data

import com.zaltenix.R

/**
 * The tabs of the chat settings: this mate's own settings (0) and the global ones (1).
 */
object ModelSource {

    fun tabTitles(): List<Int> = listOf(R.string.mate_setting_of_this_mate, R.string.mate_global_setting)
}
