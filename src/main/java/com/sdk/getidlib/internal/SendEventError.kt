package com.sdk.getidlib.internal

sealed class SendEventError {
    sealed class InvalidToken : SendEventError()
    sealed class BadFormat : SendEventError()
    /**
     * Only Other carries data, namely the underlying client error.
     */
    data class Other(val apiClientError: APIClientError) : SendEventError()
}
