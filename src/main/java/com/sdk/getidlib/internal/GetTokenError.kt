/*
 * Ways obtaining a token can fail: an invalid key, an existing customer ID, or a wrapped API
 * client error.
 */
package com.sdk.getidlib.internal

sealed class GetTokenError {
    object InvalidKey : GetTokenError()
    object ApplicationWithThisCustomerIdAlreadyExists : GetTokenError()
    data class Other(val apiClientError: APIClientError) : GetTokenError()
}
