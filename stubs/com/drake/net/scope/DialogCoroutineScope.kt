// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.scope

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.drake.net.NetConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A [NetCoroutineScope] that shows a loading dialog while its block runs: [dialog], or else one from
 * [NetConfig.dialogFactory]. Dismissing the dialog (e.g. the user cancels it) cancels the scope; the activity's
 * destruction cancels it too. Create it on the main thread.
 */
class DialogCoroutineScope(
    val activity: FragmentActivity,
    var dialog: Dialog? = null,
    val cancelable: Boolean? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : NetCoroutineScope(dispatcher = dispatcher), LifecycleEventObserver {

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dialog?.dismiss()
            cancel()
        }
    }

    override fun start() {
        activity.runOnUiThread {
            if (activity.isFinishing) return@runOnUiThread
            val shown = dialog ?: NetConfig.dialogFactory.onCreate(activity).also { dialog = it }
            shown.setOnDismissListener { cancel() }
            cancelable?.let { shown.setCancelable(it) }
            shown.show()
        }
    }

    override fun finish(e: Throwable?) {
        activity.runOnUiThread {
            activity.lifecycle.removeObserver(this)
            dialog?.dismiss()
        }
    }
}
