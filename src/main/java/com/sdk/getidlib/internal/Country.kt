package com.sdk.getidlib.internal

/**
 * The constructor is private, so instances come only through makeCountry.
 */
data class Country private constructor(val alpha3Code: String) {
    companion object {
        fun makeCountry(code: String): Country? {
            // No lookup is done yet; always returns null
            return null
        }
    }
}
