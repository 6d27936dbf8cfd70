/*
 * Pairs a field kind with the text entered or read for it.
 */
package com.sdk.getidlib.internal

data class FilledField(val fieldType: FieldType, val content: String)
