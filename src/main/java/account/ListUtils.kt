package account

/**
 * Emptiness checks for the lists and texts screens show: null counts as empty.
 */
object ListUtils {
    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
