/*
 * One field entry of a flow step's configuration; required unless it says otherwise.
 */
package com.sdk.getidlib.model.entity.configuration

data class Fields(
    val fieldType: String?,
    val label: String?,
    val content: String?,
    val required: Boolean = true,
    val category: String? = null,
)
