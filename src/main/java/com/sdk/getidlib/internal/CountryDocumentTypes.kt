/*
 * Pairs a country string with its document types, as listed in Configuration.Document.
 */
package com.sdk.getidlib.internal

data class CountryDocumentTypes(val country: String, val documentTypes: List<DocumentType>)
