/*
 * Pairs one country with its document type names, as a flow step lists them.
 */
package com.sdk.getidlib.model.entity.configuration

data class CountriesDocumentTypes(val country: String, val documentTypes: List<String>)
