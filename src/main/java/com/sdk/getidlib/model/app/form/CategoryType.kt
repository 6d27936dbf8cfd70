package com.sdk.getidlib.model.app.form

import com.sdk.getidlib.internal.FieldType

/**
 * The category of a form field, with the field type the API names it by; CUSTOM has none.
 */
enum class CategoryType(val fieldType: FieldType?) {
    FIRST_NAME(FieldType.FIRST_NAME),
    LAST_NAME(FieldType.LAST_NAME),
    DATE_OF_BIRTH(FieldType.DATE_OF_BIRTH),
    DATE_OF_ISSUE(FieldType.DATE_OF_ISSUE),
    DATE_OF_EXPIRY(FieldType.DATE_OF_EXPIRY),
    DOCUMENT_NUMBER(FieldType.DOCUMENT_NUMBER),
    SEX(FieldType.GENDER),
    COUNTRY_OF_RESIDENCE(FieldType.COUNTRY_OF_RESIDENCE),
    CITY_OF_RESIDENCE(FieldType.CITY_OF_RESIDENCE),
    NATIONALITY(FieldType.NATIONALITY),
    ADDRESS(FieldType.ADDRESS),
    EMAIL(FieldType.EMAIL),
    PHONE_NUMBER(FieldType.PHONE_NUMBER),
    PERSONAL_NUMBER(FieldType.PERSONAL_NUMBER),
    CUSTOM(null)
}
