package util

object TextUtils2 {
    // null 和空串都算空
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
