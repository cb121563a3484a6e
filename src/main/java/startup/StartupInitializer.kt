package startup

import android.app.Application

/**
 * The start-up step App.onCreate runs after the session, network and crash report are set up; it does nothing.
 */
object StartupInitializer {
    fun init(app: Application) {
    }
}
