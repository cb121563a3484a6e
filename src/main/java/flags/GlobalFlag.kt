package flags

/** The app-wide switch that App.onCreate turns on as start-up begins. */
object GlobalFlag {
    @Volatile
    var enabled = false
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
