package account

import util.TextUtils2

/** Emptiness checks that take null: null and empty both count as empty. */
object ListUtils {
    fun isNotEmpty(text: CharSequence?): Boolean = TextUtils2.isNotEmpty(text)

    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
}
