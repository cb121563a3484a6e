/*
 * Formats a Date as text, building a new SimpleDateFormat on each call, so concurrent calls share
 * no formatter.
 */
package util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtils {
    // 按给定格式（如 "dd/MM/yyyy"）格式化日期，使用默认时区
    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
