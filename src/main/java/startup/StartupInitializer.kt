package startup

import android.app.Application

/**
 * The start-up step App.onCreate runs after the session, network and crash report are set up. The libraries
 * the app uses now need no further start-up work; this is where such work goes.
 */
object StartupInitializer {
    fun init(app: Application) {
    }
}
