/*
 * Ways sending an event can fail; Other wraps an API client error.
 */
package com.sdk.getidlib.internal

sealed class SendEventError {
    object InvalidToken : SendEventError()
    object BadFormat : SendEventError()
    data class Other(val apiClientError: APIClientError) : SendEventError()
}
