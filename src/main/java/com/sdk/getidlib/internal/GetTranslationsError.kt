/*
 * Ways fetching translations can fail: an invalid token or a wrapped API client error.
 */
package com.sdk.getidlib.internal

sealed class GetTranslationsError {
    object InvalidToken : GetTranslationsError()
    data class Other(val apiClientError: APIClientError) : GetTranslationsError()
}
