/*
 * The kinds of value a FormField holds.
 */
package com.sdk.getidlib.model.app.form

enum class FormValueType {
    TEXT,
    DATE,
    SEX,
    COUNTRY
}
