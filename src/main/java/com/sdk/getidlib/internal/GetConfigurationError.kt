/*
 * Lists the ways fetching a configuration can fail; only Other carries an underlying API client
 * error.
 */
package com.sdk.getidlib.internal

sealed class GetConfigurationError {
    object InvalidToken : GetConfigurationError()
    data class Other(val apiClientError: APIClientError) : GetConfigurationError()
    object ConfigurationNotFound : GetConfigurationError()
}
