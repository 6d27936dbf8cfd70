package com.sdk.getidlib.internal

internal sealed class VerifyApplicationError {
    sealed class InvalidToken : VerifyApplicationError()

    sealed class ApplicationWithThisCustomerIdAlreadyExists : VerifyApplicationError()

    sealed class BadFormat : VerifyApplicationError()

    /**
     * Only this case carries data: the underlying client error is kept.
     */
    data class Other(val apiClientError: APIClientError) : VerifyApplicationError()
}
