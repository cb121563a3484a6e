// Stand-in for Tencent Bugly's crash reporting, written for this project: crash reports would go to Bugly's
// servers, which this app must not reach here, so initialising only logs and nothing is ever sent.
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        Log.i("CrashReport", "crash reporting for $appId stays on this device (debug=$isDebug)")
    }
}
