package com.sdk.getidlib.model.app.auth

/**
 * Metadata labels the host attaches to the verification.
 */
data class Label(val metadata: Map<String, String>?)
