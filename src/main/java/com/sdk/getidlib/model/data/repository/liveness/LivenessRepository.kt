package com.sdk.getidlib.model.data.repository.liveness

/**
 * The liveness servers of the flow's liveness step.
 */
class LivenessRepository {
    private var livenessServers: List<String>? = null

    fun setLivenessServers(servers: List<String>?) {
        livenessServers = servers
    }
}
