/*
 * Checks FormFieldCreator in three ways. createFormFieldsList maps configuration Fields to form
 * fields with a category, value type, value, payload name, label and field type.
 * validAndCreateFormFieldsList also drops fields whose value fails its check. The validate
 * functions keep the bounds for dates, genders, country codes and text.
 */
package com.sdk.getidlib.utils

import com.sdk.getidlib.model.app.form.CategoryType
import com.sdk.getidlib.model.app.form.FormValueType
import com.sdk.getidlib.model.entity.configuration.Fields
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FormFieldCreatorTest {
    @Test
    fun `configuration fields become form fields of their category`() {
        val fields = FormFieldCreator.createFormFieldsList(
            listOf(
                Fields("First Name", null, "Erika", true),
                Fields("gender", null, null, false),
                Fields("nationality", null, "deu", true),
                Fields("Loyalty-Card", null, "42", false, "loyalty"),
                Fields("pet", "Pet's name", null, true, "pet"),
            )
        )

        // "First Name" is recognised as FIRST_NAME despite its case and space, "gender" maps to
        // SEX, and unknown names become CUSTOM.
        assertEquals(
            listOf(CategoryType.FIRST_NAME, CategoryType.SEX, CategoryType.NATIONALITY, CategoryType.CUSTOM, CategoryType.CUSTOM),
            fields.map { it.type }
        )
        // The value type follows the category: SEX for gender, COUNTRY for nationality, and TEXT
        // otherwise.
        assertEquals(
            listOf(FormValueType.TEXT, FormValueType.SEX, FormValueType.COUNTRY, FormValueType.TEXT, FormValueType.TEXT),
            fields.map { it.valueType }
        )
        // A null value becomes an empty string.
        assertEquals(listOf("Erika", "", "deu", "42", ""), fields.map { it.value })
        // The payload name is the fifth argument when given, and otherwise the first argument as
        // written.
        assertEquals(listOf("First Name", "gender", "nationality", "loyalty", "pet"), fields.map { it.payloadName })
        // Known fields have no label (an empty one counts as none). A custom field uses its second
        // argument, or its first argument when the second is null.
        assertEquals(listOf(null, null, null, "Loyalty-Card", "Pet's name"), fields.map { it.label?.ifEmpty { null } })
        // For known fields the field type is the first argument in lowercase with hyphens ("First
        // Name" becomes "first-name"); custom fields use the fifth argument.
        assertEquals(listOf("first-name", "gender", "nationality", "loyalty", "pet"), fields.map { it.fieldType })
    }

    @Test
    fun `validated lists drop fields whose value fails its check`() {
        val fields = FormFieldCreator.validAndCreateFormFieldsList(
            listOf(
                Fields("first-name", null, "Erika", true),
                Fields("last-name", null, null, true),
                Fields("date-of-birth", null, "1990-02-30", true),
                Fields("date-of-issue", null, "2020-05-17", true),
                Fields("sex", null, "Male", true),
                Fields("gender", null, "female", true),
                Fields("country-of-residence", null, "DEU", true),
                Fields("nationality", null, "D1U", true),
            )
        )

        // Four fields drop out. last-name has no value, 1990-02-30 isn't a real date, "Male" fails
        // the lowercase gender check that "sex" shares with "gender", and "D1U" contains a digit.
        assertEquals(listOf("first-name", "date-of-issue", "gender", "country-of-residence"), fields.map { it.payloadName })
    }

    @Test
    fun `each value check holds its bounds`() {
        // Dates must be yyyy-MM-dd and real, so month 13 fails.
        assertTrue(FormFieldCreator.validateDate("1990-05-17"))
        assertFalse(FormFieldCreator.validateDate("1990-13-01"))
        assertFalse(FormFieldCreator.validateDate("17.05.1990"))
        assertTrue(FormFieldCreator.validateGender("male"))
        // Gender must be lowercase.
        assertFalse(FormFieldCreator.validateGender("MALE"))
        assertTrue(FormFieldCreator.validateCountry("EST"))
        // Country codes must be three uppercase letters.
        assertFalse(FormFieldCreator.validateCountry("ES"))
        assertFalse(FormFieldCreator.validateCountry("est"))
        // Text must be 1 to 256 characters long.
        assertTrue(FormFieldCreator.validateText("x".repeat(256)))
        assertFalse(FormFieldCreator.validateText("x".repeat(257)))
        assertFalse(FormFieldCreator.validateText(""))
    }
}
