/*
 * Closed set of verify-application failures: three fixed cases, with any other APIClientError
 * wrapped in Other.
 */
package com.sdk.getidlib.internal

internal sealed class VerifyApplicationError {
    object InvalidToken : VerifyApplicationError()

    object ApplicationWithThisCustomerIdAlreadyExists : VerifyApplicationError()

    object BadFormat : VerifyApplicationError()

    data class Other(val apiClientError: APIClientError) : VerifyApplicationError()
}
