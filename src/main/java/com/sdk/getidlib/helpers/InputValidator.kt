package com.sdk.getidlib.helpers

/**
 * A check on an input's text, with the message shown when it fails.
 */
class InputValidator(
    val validatorCallback: (String) -> Boolean,
    val invalidErrorMessage: String
)
