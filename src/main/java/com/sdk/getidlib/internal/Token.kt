/*
 * Wraps the raw token string used in configuration and translation calls.
 */
package com.sdk.getidlib.internal

internal data class Token(val rawValue: String)
