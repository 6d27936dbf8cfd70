package com.sdk.getidlib.model.app.navigation

/**
 * One screen of the flow; a form screen carries the key of its fields in FormRepository.
 */
data class ScreenFlowItem(val screenKey: String, val formKey: String? = null)
