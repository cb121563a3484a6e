package event

/**
 * Posts app events on greenrobot's default bus; subscribers register through EventBusHelper.
 */
object EventBus {
    fun post(event: Any) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event)
    }
}
