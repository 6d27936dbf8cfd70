/*
 * Failure cases for log messages: InvalidToken, or a wrapped APIClientError.
 */
package com.sdk.getidlib.internal

internal sealed class LogMessageError {
    abstract class InvalidToken private constructor() : LogMessageError()
    data class Other(val apiClientError: APIClientError) : LogMessageError()
}
