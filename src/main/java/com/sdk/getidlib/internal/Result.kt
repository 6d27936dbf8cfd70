package com.sdk.getidlib.internal

/**
 * Outcome of a call: a [Success] with its value, or a [Failure] with its error.
 */
internal sealed class Result<out Value, out Error>
