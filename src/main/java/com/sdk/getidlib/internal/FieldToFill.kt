/*
 * Pairs a FieldType with a flag telling whether that field must be filled.
 */
package com.sdk.getidlib.internal

data class FieldToFill(val fieldType: FieldType, val required: Boolean)
