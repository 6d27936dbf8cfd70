/*
 * Recognition result with issuing country, document type and optional extracted fields.
 */
package com.sdk.getidlib.internal

internal data class OCRResult(
    val issuingCountry: String?,
    val documentType: DocumentType?,
    val extractedData: List<FilledField>? = null
)
