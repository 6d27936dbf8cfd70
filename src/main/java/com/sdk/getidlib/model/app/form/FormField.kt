package com.sdk.getidlib.model.app.form

/**
 * One field of a form screen. [fieldType] is the API's field type of the category, or the
 * payload name of a custom field.
 */
class FormField(
    val label: String?,
    val valueType: FormValueType,
    val type: CategoryType,
    value: String,
    val payloadName: String?,
    val required: Boolean,
) {
    var value: String = value
        private set

    val fieldType: String?
        get() = type.fieldType?.rawValue ?: payloadName

    fun setValue(value: String) {
        this.value = value
    }
}
