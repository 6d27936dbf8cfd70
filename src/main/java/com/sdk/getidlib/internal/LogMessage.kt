/*
 * Pairs one log entry's text with its severity.
 */
package com.sdk.getidlib.internal

internal data class LogMessage(val level: LogLevel, val message: String)
