package com.sdk.getidlib.presentation.global

import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.model.data.repository.events.EventsRepository
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BasePresenterImpl<V : BaseContract.View> {
    abstract var view: V
    open val flowRepository: FlowRepository = GetIDSDK.repositories.flowRepository
    protected val eventsRepository: EventsRepository = GetIDSDK.repositories.eventsRepository

    /** The flow item this presenter's screen is, if it is one. */
    open var flowScreen: String? = null
    open var formTitleScreen: String? = null
    /** The name under which the screen's events are sent. */
    open var eventScreenName: String? = null

    private var scope = MainScope()

    open fun onStart() {
        if (!scope.isActive) scope = MainScope()
    }

    /**
     * Cancels the requests still running for this screen.
     */
    open fun onStop() {
        scope.cancel()
    }

    /**
     * Runs [request] off the main thread and hands its result to [onComplete] on it; a failure is
     * shown on the view instead.
     */
    fun <T> handleRequest(request: suspend () -> T?, onComplete: (T?) -> Unit) =
        handleRequest(false, request, onComplete)

    /**
     * Runs [call] off the main thread and hands its result to [success] on it. A failure reaches
     * [success] as null when [passFailure] is set, for the caller to show; else the view shows it.
     */
    fun <T> handleRequest(passFailure: Boolean, call: suspend () -> T?, success: (T?) -> Unit) {
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO) { call() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (!passFailure) {
                    view.showError(e.message ?: e.toString())
                    return@launch
                }
                null
            }
            success(result)
        }
    }

    /**
     * Opens the flow item after the current one, or ends the flow after the last.
     */
    fun navigateToNextFlowScreen() {
        val next = flowRepository.getNextFlow() ?: return exit()
        flowRepository.currentFlow = next
        view.openScreen(next)
    }

    fun back() = view.goBack()

    fun exit() = view.finishFlow()
}
