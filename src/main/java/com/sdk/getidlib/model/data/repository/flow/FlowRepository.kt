package com.sdk.getidlib.model.data.repository.flow

import com.sdk.getidlib.model.app.navigation.ScreenFlowItem

/**
 * The screens of the flow in order, and the one the flow is on.
 */
class FlowRepository {
    var isInitFlow = false
    var flows: List<ScreenFlowItem> = emptyList()
        private set
    var currentFlow: ScreenFlowItem? = null

    fun onUpdateFlows(flows: List<ScreenFlowItem>) {
        this.flows = flows.toList()
        currentFlow = null
    }

    /**
     * The item after the current one; the first item while none is current.
     */
    fun getNextFlow(): ScreenFlowItem? = flows.getOrNull(flows.indexOf(currentFlow) + 1)
}
