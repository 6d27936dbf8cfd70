/*
 * Describes one field by a type string and a nullable required flag.
 */
package com.sdk.getidlib.internal

internal data class RawField(
    val fieldType: String?,
    val required: Boolean?,
)
