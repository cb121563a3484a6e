/*
 * Registers and unregisters subscribers on greenrobot's default bus, the one EventBus.post
 * delivers to.
 */
package event

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
