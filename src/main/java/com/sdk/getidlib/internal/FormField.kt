/*
 * Records whether a form field must be filled in.
 */
package com.sdk.getidlib.internal

data class FormField(val required: Boolean)
