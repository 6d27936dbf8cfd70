/*
 * Wraps the token a response carries; it is null when the response has none.
 */
package com.sdk.getidlib.model.entity.setup

data class TokenResponse(val token: String?)
