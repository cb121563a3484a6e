package account

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * The app's key-value store over MMKV's default instance (set up by MMKV.initialize in App.onCreate).
 * Before that, reads answer their defaults and writes are dropped.
 */
object KeyValueStore {

    fun mmkv(): MMKV? = MMKV.defaultMMKV()

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        mmkv()?.decodeBool(key, defaultValue) ?: defaultValue

    fun putBoolean(key: String, value: Boolean) {
        mmkv()?.encode(key, value)
    }

    // 保存 Boolean 或 Parcelable
    fun put(key: String, value: Any) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Parcelable -> mmkv()?.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported value type: ${value.javaClass.name}")
        }
    }

    fun remove(key: String) {
        mmkv()?.removeValueForKey(key)
    }
}
