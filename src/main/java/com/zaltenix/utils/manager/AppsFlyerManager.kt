package com.zaltenix.utils.manager

import android.app.Application
import com.appsflyer.AppsFlyerLib

/** Install attribution and in-app events through the AppsFlyer SDK. */
object AppsFlyerManager {

    private const val DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"

    /** The store the app is distributed through, sent as the login channel. */
    const val platform = "google_play"

    private var app: Application? = null

    fun initialize(application: Application) {
        app = application
        AppsFlyerLib.getInstance().init(DEV_KEY, null, application)
        AppsFlyerLib.getInstance().start(application)
    }

    fun logEvent(event: AnalyticsEvent) = logEvent(event, emptyMap())

    /** Sends [event] with [params]; before [initialize] there is nothing to send it with. */
    fun logEvent(event: AnalyticsEvent, params: Map<String, String>) {
        val context = app ?: return
        AppsFlyerLib.getInstance().logEvent(context, event.value, params)
    }
}
