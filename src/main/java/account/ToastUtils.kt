package account

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.zaltenix.base.BaseApplication

/**
 * Short toasts on the application context, from any thread. An empty message shows nothing.
 */
object ToastUtils {

    fun show(@StringRes messageRes: Int) = show(BaseApplication.appContext.getString(messageRes))

    fun show(message: CharSequence?) {
        if (message.isNullOrEmpty()) {
            return
        }
        val handler = Handler(Looper.getMainLooper())
        handler.post { Toast.makeText(BaseApplication.appContext, message, Toast.LENGTH_SHORT).show() }
    }
}
