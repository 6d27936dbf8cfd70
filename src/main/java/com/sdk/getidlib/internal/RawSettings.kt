/*
 * Groups a dictionary string, a log level and a language-choice flag, any of which may be null.
 */
package com.sdk.getidlib.internal

internal data class RawSettings(
    val dictionary: String?,
    val logLevel: String?,
    val showLanguageChoice: Boolean?,
)
