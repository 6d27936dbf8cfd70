package com.sdk.getidlib.helpers

import java.util.regex.Pattern

object EmailValidator {
    // A local part, "@", then dot-separated labels ending in a top-level domain of two letters or more.
    private val emailPattern = Pattern.compile(
        "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})*\\.[a-zA-Z]{2,}"
    )

    fun isValidEmail(email: String): Boolean = emailPattern.matcher(email).matches()
}
