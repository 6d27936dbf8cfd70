/*
 * Failures of API client calls; the only case carries an HTTP status code.
 */
package com.sdk.getidlib.internal

sealed class APIClientError {
    data class HTTPError(val code: Int) : APIClientError()
}
