/*
 * A country's name and code, with its document types when they are known.
 */
package com.sdk.getidlib.model.entity.countries

data class Country(val name: String, val code: String, val documentTypes: List<String>? = null)
