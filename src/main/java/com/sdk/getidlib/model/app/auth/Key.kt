package com.sdk.getidlib.model.app.auth

/**
 * An SDK key, exchanged for a token issued to the customer id.
 */
data class Key(val sdkKey: String, val customerId: String?) : AuthInterface
