/*
 * Classifies upload failures: invalid token, bad file, or Other wrapping an APIClientError.
 */
package com.sdk.getidlib.internal

internal sealed class UploadFileError {
    abstract class InvalidToken private constructor() : UploadFileError()
    data class Other(val apiClientError: APIClientError) : UploadFileError()
    abstract class BadFile private constructor() : UploadFileError()
}
