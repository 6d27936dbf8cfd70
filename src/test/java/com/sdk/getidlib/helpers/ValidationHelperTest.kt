/*
 * Checks the validator arrays that ValidationHelper builds for each kind of field. An input passes
 * only when every validator in its array accepts it. The not-empty validator carries the message
 * it was built with. Each list of inputs is mapped to pass or fail and compared with the expected
 * pattern.
 */
package com.sdk.getidlib.helpers

import org.junit.Assert.assertEquals
import org.junit.Test

class ValidationHelperTest {
    /**
     * An input counts as valid only if all validators accept it, so an empty array would accept
     * anything.
     */
    private fun Array<InputValidator>.accepts(input: String) = all { it.validatorCallback(input) }

    @Test
    fun `each validator accepts what its field allows and carries its message`() {
        val notEmpty = ValidationHelper.notEmptyValidator("required")
        assertEquals("required", notEmpty.single().invalidErrorMessage)
        assertEquals(listOf(true, false), listOf("a", "").map { notEmpty.accepts(it) })

        val email = ValidationHelper.getEmailFieldValidators("bad email")
        assertEquals(listOf(true, true, false, false, false), listOf("anna@example.com", "a.b+c@mail.example.ee", "anna@example", "@example.com", "anna example.com").map { email.accepts(it) })

        val name = ValidationHelper.getNameFieldValidators("bad name")
        // An empty name passes, unlike the number check, while doubled, leading hyphens and digits
        // fail.
        assertEquals(listOf(true, true, false, false, false), listOf("Anne-Marie", "", "Anne--Marie", "-Anne", "Anne2").map { name.accepts(it) })

        val number = ValidationHelper.getNumberFieldValidators("bad number")
        // Letters, digits and a hyphen pass, while an empty value or one with a space fails.
        assertEquals(listOf(true, false, false), listOf("AB-12", "", "A 1").map { number.accepts(it) })

        val phone = ValidationHelper.getPhoneNumberFieldValidators("bad phone")
        // Spaced, bracketed and dashed forms pass, while the short plain "12345" and a trailing
        // letter fail.
        assertEquals(listOf(true, true, true, false, false), listOf("+372 5 555 1234", "(49) 30-1234-5678", "+1 202 555 0100 123", "12345", "+372 5 555 1234x").map { phone.accepts(it) })
    }
}
