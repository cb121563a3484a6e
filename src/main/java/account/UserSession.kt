/*
 * Keeps the login session in memory, backed by the key-value store under the key LOGIN_VO:
 * setLoginVo writes to both, loadLoginVo refills memory from the store, and logout clears both.
 * userId and memberLevel are not persisted here, and logout resets them.
 */
package account

import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.LoginVo

import event.AuthEvent
import event.EventBus

object UserSession {
    private var loginVo: LoginVo? = null
    var userId = ""
    var memberLevel: AppMemberLevelVO? = null
    val accessToken: String
        get() = loginVo?.accessToken ?: ""

    fun loadLoginVo() {
        loginVo = KeyValueStore.mmkv()?.decodeParcelable("LOGIN_VO", LoginVo::class.java)
    }

    fun isGoogleLogin() = loginVo?.isGoogleLogin == true

    fun isGuest() = memberLevel?.isGuest ?: false

    fun ensureLoggedIn(sendEvent: Boolean = false): Boolean {
        // A null session is reloaded from the store first, so a login saved earlier counts as
        // logged in.
        if (loginVo == null) {
            loadLoginVo()
            if (sendEvent) {
                EventBus.post(AuthEvent(45057))
            }
        }
        return loginVo != null
    }

    fun isPhoneLogin() = loginVo?.isPhoneLogin == true

    fun isVip() = memberLevel?.isVip ?: false

    fun logout() {
        // Going through ensureLoggedIn lets a stored but not yet loaded session still be cleared;
        // when nothing is stored, no event is posted.
        if (!ensureLoggedIn()) {
            return
        }
        loginVo = null
        userId = ""
        memberLevel = null
        KeyValueStore.remove("LOGIN_VO")
        EventBus.post(AuthEvent(45057))
    }

    fun setLoginVo(loginVo: LoginVo) {
        this.loginVo = loginVo
        KeyValueStore.put("LOGIN_VO", loginVo)
    }
}
