package account

/**
 * Emptiness checks that take null as empty.
 */
object ListUtils {

    fun isNotEmptyText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    fun isNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
}
