// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), written for this project: no registry these
// machines reach serves it. It offers only the members the app calls; events go nowhere but the log.
package com.appsflyer

import android.content.Context
import android.util.Log

/** Receives attribution data in the real SDK; the stand-in never calls it. */
interface AppsFlyerConversionListener

class AppsFlyerLib private constructor() {

    private var devKey: String? = null

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun start(context: Context) {
        Log.d(TAG, "started (stand-in, key $devKey): nothing is sent")
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?) {
        Log.d(TAG, "event $eventName $eventValues (stand-in: not sent)")
    }

    companion object {
        private const val TAG = "AppsFlyer"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
