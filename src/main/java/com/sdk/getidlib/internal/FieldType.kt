/*
 * Maps each kind of personal or document field to the hyphenated string used for it, and finds the
 * kind back from such a string.
 */
package com.sdk.getidlib.internal

enum class FieldType(val rawValue: String) {
    FIRST_NAME("first-name"),
    LAST_NAME("last-name"),
    PERSONAL_NUMBER("personal-number"),
    DOCUMENT_NUMBER("document-number"),
    PHONE_NUMBER("phone-number"),
    ADDRESS("address"),
    EMAIL("email"),
    CITY_OF_RESIDENCE("city-of-residence"),
    NATIONALITY("nationality"),
    COUNTRY_OF_RESIDENCE("country-of-residence"),
    DATE_OF_BIRTH("date-of-birth"),
    DATE_OF_ISSUE("date-of-issue"),
    DATE_OF_EXPIRY("date-of-expiry"),
    GENDER("gender");

    companion object {
        /**
         * Scans every constant in declaration order and compares rawValue exactly, so "email"
         * gives EMAIL, while "Email" or an unknown string gives null, which callers must handle.
         */
        fun getFieldType(rawValue: String): FieldType? {
            for (f in values()) {
                if (f.rawValue == rawValue) {
                    return f
                }
            }
            return null
        }
    }
}
