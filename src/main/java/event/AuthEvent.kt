package event

/**
 * Posted when the login state changes; 45057 (0xB001) is "signed in or out".
 */
class AuthEvent(private val code: Int) {
    fun code(): Int = code
}
