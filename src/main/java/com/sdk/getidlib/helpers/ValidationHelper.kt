/*
 * Builds validator arrays for form fields. Each factory wraps one check in a one-element array of
 * InputValidator paired with the caller's error message. The checks are the functions below, kept
 * public only for tests, and email and name checks hand off to their own validator objects.
 */
package com.sdk.getidlib.helpers

import androidx.annotation.VisibleForTesting
import java.util.regex.Pattern

class ValidationHelper {
    companion object {
        /**
         * Only the empty string fails: a value of spaces alone has characters and passes.
         */
        fun notEmptyValidator(invalidErrorMessage: String): Array<InputValidator> {
            return arrayOf(
                InputValidator(validatorCallback = { it.isNotEmpty() },
                    invalidErrorMessage = invalidErrorMessage)
            )
        }

        fun getEmailFieldValidators(invalidErrorMessage: String): Array<InputValidator> {
            return arrayOf(
                InputValidator(validatorCallback = { isValidEmail(it) },
                    invalidErrorMessage = invalidErrorMessage)
            )
        }

        fun getNameFieldValidators(invalidErrorMessage: String): Array<InputValidator> {
            return arrayOf(
                InputValidator(validatorCallback = { isValidName(it) },
                    invalidErrorMessage = invalidErrorMessage)
            )
        }

        fun getNumberFieldValidators(invalidErrorMessage: String): Array<InputValidator> {
            return arrayOf(
                InputValidator(validatorCallback = { isValidNumber(it) },
                    invalidErrorMessage = invalidErrorMessage)
            )
        }

        fun getPhoneNumberFieldValidators(invalidErrorMessage: String): Array<InputValidator> {
            return arrayOf(
                InputValidator(validatorCallback = { isValidPhoneNumber(it) },
                    invalidErrorMessage = invalidErrorMessage)
            )
        }

        /**
         * Forwards to EmailValidator unchanged; the other checks here are written out in place.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun isValidEmail(email: String): Boolean =
            EmailValidator.isValidEmail(email)

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun isValidName(name: String): Boolean =
            NameValidator.isValidName(name)

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun isValidNumber(number: String): Boolean {
            // matches() needs the whole string to fit, so "AB-12" passes while "AB 12" and the
            // empty string fail; the pattern is recompiled on every call.
            return Pattern.compile("[a-zA-Z0-9-]+")
                .matcher(number)
                .matches()
        }

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun isValidPhoneNumber(phoneNumber: String): Boolean =
            Pattern.compile("^\\+?\\(?[0-9]{1,3}\\)? ?-?[0-9]{1,3} ?-?[0-9]{3,5} ?-?[0-9]{4}( ?-?[0-9]{3})?")
                .matcher(phoneNumber)
                .matches()
    }
}
