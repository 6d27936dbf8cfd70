/*
 * Holds settings for the whole flow: a dictionary name, a log level and whether a language choice
 * is offered.
 */
package com.sdk.getidlib.internal

data class FlowSettings(
    val dictionary: String,
    val logLevel: LogLevel,
    val showLanguageChoice: Boolean
) {

    companion object {
        /**
         * Each call builds a new instance with the "default" dictionary, DEBUG logging and no
         * language choice.
         */
        fun getDefault(): FlowSettings =
            FlowSettings(
                dictionary = "default",
                logLevel = LogLevel.DEBUG,
                showLanguageChoice = false
            )
    }
}
