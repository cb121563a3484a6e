package account

import androidx.lifecycle.ViewModel

import com.drake.net.scope.c

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun ViewModel.launchInViewModel(
    dispatcher: CoroutineDispatcher = Dispatchers.c(),
    block: suspend CoroutineScope.() -> Unit,
): c {
    val scope = c(dispatcher = dispatcher).O(block)
    // Registered under its own toString key, so the ViewModel closes it when cleared.
    addCloseable(scope.toString(), scope)
    return getCloseable(scope.toString()) ?: c()
}
