/*
 * The successful Result case, holding a value, with Nothing as its error type.
 */
package com.sdk.getidlib.internal

internal data class Success<Value>(val value: Value) : Result<Value, Nothing>()
