/*
 * Turns configuration Fields into FormField entries and checks their values. createFormField
 * lowercases fieldType and picks a known category with a localized label and value type, or makes
 * a CUSTOM text field otherwise; missing content becomes an empty value. createFormFieldsList
 * converts every entry, while validAndCreateFormFieldsList converts them and then drops each field
 * whose value fails the validator for its value type. The validators share no state, so they can
 * also be called on their own.
 */
package com.sdk.getidlib.utils

import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.helpers.getEmpty
import com.sdk.getidlib.model.app.form.CategoryType
import com.sdk.getidlib.model.app.form.FormField
import com.sdk.getidlib.model.app.form.FormValueType
import com.sdk.getidlib.model.entity.configuration.Fields
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

internal object FormFieldCreator {

    /**
     * Keeps input order and size and runs no validation, so empty or malformed values pass through
     * unchanged.
     */
    fun createFormFieldsList(list: List<Fields>): List<FormField> {
        return list.map { field -> createFormField(field) }
    }

    /**
     * A field with null content gets an empty value, and every validator below rejects an empty
     * string, so such DATE, SEX, COUNTRY and TEXT fields are removed. CUSTOM fields are TEXT and
     * are checked too, while value types other than these four are always kept.
     */
    fun validAndCreateFormFieldsList(list: List<Fields>): List<FormField> {
        return list.map { field -> createFormField(field) }
            .filter { field ->
                when (field.valueType) {
                    FormValueType.DATE -> validateDate(field.value)
                    FormValueType.SEX -> validateGender(field.value)
                    FormValueType.COUNTRY -> validateCountry(field.value)
                    FormValueType.TEXT -> validateText(field.value)
                    else -> true
                }
            }
    }

    fun validateDate(value: String): Boolean {
        // A new formatter is built on each call, so no parsing state is shared between callers.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // With leniency off, out-of-range parts are rejected rather than rolled over. "1990-05-17"
        // passes, while "1990-13-01", "1990-02-30" and "1990-05-17T10:00" fail.
        sdf.isLenient = false
        var isValid = true
        try {
            val position = ParsePosition(0)
            // Parsing with a ParsePosition reports failure by returning null instead of throwing,
            // so the code throws ParseException itself to reach the single catch. The index check
            // catches input that still has characters after a valid date.
            if (sdf.parse(value, position) == null || position.index < value.length) throw ParseException(value, position.index)
        } catch (ex: ParseException) {
            isValid = false
        }
        return isValid
    }

    fun validateGender(value: String): Boolean {
        // Exact, case-sensitive match: "male" passes, while "Male", "M" and "" fail.
        return value == "female" || value == "male"
    }

    fun validateCountry(value: String): Boolean {
        // Requires exactly three characters, each uppercase by Kotlin's Unicode-aware isUpperCase:
        // "DEU" passes, while "deu", "DE" and "D1U" fail because a digit is not uppercase.
        return if (value.length == 3) {
            value.filter { it.isUpperCase() }.length == value.length
        } else {
            false
        }
    }

    fun validateText(value: String): Boolean {
        // Length counts UTF-16 chars, so 1 to 256 inclusive passes and a 257-char string fails.
        return value.isNotEmpty() && value.length <= 256
    }

    /**
     * Throws NullPointerException when fieldType is null, because of the !! below.
     */
    fun createFormField(field: Fields): FormField {
        // Matching uses the lowercased fieldType, so "First Name" hits the first branch, but
        // payloadName keeps the original spelling. Several spellings share a branch, e.g. "sex"
        // and "gender". Unknown types become CUSTOM text fields labeled by field.label or else
        // fieldType, and they send category rather than fieldType as payloadName.
        return when (field.fieldType!!.lowercase(Locale.getDefault())) {
            "first name",
            "first-name",
            ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_firstName,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.FIRST_NAME,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "last name",
            "last-name",
            ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_lastName,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.LAST_NAME,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "date of birth",
            "date-of-birth",
            ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_dateOfBirth,
                    valueType = FormValueType.DATE,
                    type = CategoryType.DATE_OF_BIRTH,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "date-of-issue" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_dateOfIssue,
                    valueType = FormValueType.DATE,
                    type = CategoryType.DATE_OF_ISSUE,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "date-of-expiry" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_dateOfExpiry,
                    valueType = FormValueType.DATE,
                    type = CategoryType.DATE_OF_EXPIRY,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "document-number" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_documentNumber,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.DOCUMENT_NUMBER,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "sex",
            "gender",
            ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_sex,
                    valueType = FormValueType.SEX,
                    type = CategoryType.SEX,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "country-of-residence" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_countryOfResidence,
                    valueType = FormValueType.COUNTRY,
                    type = CategoryType.COUNTRY_OF_RESIDENCE,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "city-of-residence" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_cityOfResidence,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.CITY_OF_RESIDENCE,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "nationality" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_nationality,
                    valueType = FormValueType.COUNTRY,
                    type = CategoryType.NATIONALITY,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "address" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_address,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.ADDRESS,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "email" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_email,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.EMAIL,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "phone-number" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_phone,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.PHONE_NUMBER,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            "personal-number" ->
                FormField(
                    label = Localization.dictionary.profileData_fieldCategories_personalNumber,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.PERSONAL_NUMBER,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.fieldType,
                    required = field.required,
                )

            else ->
                FormField(
                    label = field.label ?: field.fieldType,
                    valueType = FormValueType.TEXT,
                    type = CategoryType.CUSTOM,
                    value = field.content ?: String.getEmpty(),
                    payloadName = field.category,
                    required = field.required,
                )
        }
    }
}
