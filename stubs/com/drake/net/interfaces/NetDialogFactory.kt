// Stand-in for the Net library (com.drake.net), written for this project: the real library is served only by a
// registry these machines don't reach. It offers only the members the app calls, and does the work over OkHttp.
package com.drake.net.interfaces

import android.app.Dialog
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity

/** Builds the loading dialog scopeDialog shows while its block runs. */
fun interface NetDialogFactory {

    fun onCreate(activity: FragmentActivity): Dialog

    /** A plain dialog holding a spinner. */
    companion object DEFAULT : NetDialogFactory {
        override fun onCreate(activity: FragmentActivity): Dialog =
            Dialog(activity).apply { setContentView(ProgressBar(activity)) }
    }
}
