package com.sdk.getidlib.model.app.auth

/**
 * Values the host already knows, keyed by field type, that prefill the form.
 */
data class ProfileData(val data: Map<String, String>?)
