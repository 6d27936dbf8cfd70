/*
 * Maps log severities to lowercase raw strings and back.
 */
package com.sdk.getidlib.internal

enum class LogLevel(val rawValue: String) {
    DEBUG("debug"), INFO("info"), WARNING("warning"), ERROR("error");

    companion object {
        /**
         * Matches exactly and case-sensitively, so "Debug" or any unknown string returns null.
         */
        fun getLogLevel(rawValue: String): LogLevel? {
            for (level in values()) {
                if (level.rawValue == rawValue) {
                    return level
                }
            }
            return null
        }
    }
}
