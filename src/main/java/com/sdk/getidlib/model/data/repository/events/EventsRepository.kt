package com.sdk.getidlib.model.data.repository.events

import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reports the flow's progress to the API. Events are sent in the background; a failed event does
 * not stop the flow.
 */
class EventsRepository internal constructor(
    private val apiClient: ApiClient,
    private val setupRepository: SetupRepository
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun verificationFlowStart() = send(mapOf("event" to "verification-flow-start") + setupRepository.getFlowMetadata())

    fun verificationFlowCancel() = send(mapOf("event" to "verification-flow-cancel"))

    /**
     * [onAlreadyExists] runs on the main thread when the API answers that the customer already has
     * an application.
     */
    fun sendStatusOpenedScreen(name: String, onAlreadyExists: () -> Unit) =
        send(mapOf("event" to "screen-opened", "screen" to name)) { code ->
            if (code == HTTP_CONFLICT) withContext(Dispatchers.Main) { onAlreadyExists() }
        }

    private fun send(event: Map<String, Any?>, onResponse: suspend (Int) -> Unit = {}) {
        scope.launch {
            runCatching { apiClient.api.sendEvent(event).code() }.onSuccess { onResponse(it) }
        }
    }

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}
