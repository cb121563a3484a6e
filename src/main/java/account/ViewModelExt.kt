/*
 * Starts a coroutine in a new NetCoroutineScope and registers that scope as a closeable of the
 * ViewModel, keyed by its toString, so it is closed when the ViewModel is cleared.
 */
package account

import androidx.lifecycle.ViewModel

import com.drake.net.scope.NetCoroutineScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun ViewModel.launchInViewModel(
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit,
): NetCoroutineScope {
    val scope = NetCoroutineScope(dispatcher = dispatcher).launch(block)
    addCloseable(scope.toString(), scope)
    return getCloseable(scope.toString()) ?: NetCoroutineScope()
}
