package account

import util.DateFormatUtils

import java.util.Calendar
import java.util.Date

/**
 * Formats a millisecond timestamp as a clock time when it falls on the current calendar day and as
 * a day/month/year date otherwise.
 */
object TimeFormatter {

    //将时间戳转换为时间字符串
    fun formatTime(time: Long): String {
        var dataFormat = "dd/MM/yyyy"
        if (isToday(time)) {
            dataFormat = "HH:mm"
        }
        return DateFormatUtils.formatDate(Date(time), dataFormat)
    }

    //判断是否是当天日期
    fun isToday(time: Long): Boolean {
        try {
            val currentCal = Calendar.getInstance()
            currentCal.time = Date(System.currentTimeMillis())
            val targetCal = Calendar.getInstance()
            targetCal.time = Date(time)
            // Year and day of year are compared in the default time zone, so 23:59 yesterday and
            // 00:01 today differ, and matching the day of year alone would also match the same
            // date in another year.
            val diff = targetCal[Calendar.YEAR] - currentCal[Calendar.YEAR]
            if (diff == 0) {
                val day = targetCal[Calendar.DAY_OF_YEAR] - currentCal[Calendar.DAY_OF_YEAR]
                if (day == 0) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
