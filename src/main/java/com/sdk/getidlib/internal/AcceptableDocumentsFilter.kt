/*
 * Narrows document choices and judges uploaded documents against maps from country key to accepted
 * document types. filter trims the country and type list shown for picking, using each country's
 * own entry or the "default" entry. check first judges an upload against the server's map, then,
 * for an OK or BACK_SIDE_MISSING conclusion, against the client's map, which also honours
 * "default". A rejection never becomes a failure: it returns Success holding a copy whose
 * conclusion is UNACCEPTABLE_COUNTRY or UNACCEPTABLE_DOCUMENT_TYPE.
 */
package com.sdk.getidlib.internal

internal class AcceptableDocumentsFilter {

    /**
     * A country keeps the offered types that its entry (or "default", or none) also lists, in the
     * entry's order, and is dropped if none remain. For country "C" offering [X, Y] with map
     * {"default": [Y]}, the result is C with [Y].
     */
    fun filter(
        countriesDocumentTypes: List<CountryDocumentTypes>?,
        acceptableDocuments: Map<String, List<DocumentType>>?
    ): List<CountryDocumentTypes>? {
        if (acceptableDocuments == null || acceptableDocuments.isEmpty())
            return countriesDocumentTypes

        val filtered = mutableListOf<CountryDocumentTypes>()
        countriesDocumentTypes?.forEach {
            val country = it.country
            val documentTypes = it.documentTypes
            val acceptableTypes = acceptableDocuments[country]
                ?: acceptableDocuments["default"]
                ?: emptyList()
            val filteredTypes = acceptableTypes.filter { type -> documentTypes.contains(type) }
            if (filteredTypes.isNotEmpty())
                filtered.add(CountryDocumentTypes(country, filteredTypes))
        }

        // If every country was dropped, the unfiltered list comes back rather than an empty one.
        return if (filtered.isEmpty()) countriesDocumentTypes else filtered
    }

    fun check(
        result: UploadedDocument,
        acceptableDocumentsByServer: Map<String, List<DocumentType>>?,
        acceptableDocumentsByClient: Map<String, List<DocumentType>>? = null
    ) : Result<UploadedDocument, UploadFileError> {
        // The server check returns only Success, so the cast below always holds.
        val isAcceptableFromServer = checkAcceptableDocumentsByServer(
            result,
            acceptableDocumentsByServer
        )

        /*
        * При исправимой ошибке в документе (BACK_SIDE_MISSING - пользователь загрузил лицевую сторону, нужно добавить оборотку)
        * мы тоже делаем фильтрацию документов со стороны клиента
        * */
        when ((isAcceptableFromServer as Success).value.conclusion) {
            UploadedDocument.Conclusion.OK,
            UploadedDocument.Conclusion.BACK_SIDE_MISSING -> {
                if (acceptableDocumentsByClient != null && acceptableDocumentsByClient.isNotEmpty())
                    // The client check receives the original upload, not the server check's
                    // output; both match here, since an accepted upload comes back unchanged.
                    return checkAcceptableDocumentsByClient(result, acceptableDocumentsByClient)
            }
            else -> {}
        }

        return isAcceptableFromServer
    }

    private fun checkAcceptableDocumentsByServer(
        result: UploadedDocument,
        acceptableDocumentsByServer: Map<String, List<DocumentType>>?
    ): Result<UploadedDocument, UploadFileError> {
        // Both copies keep the file ids, OCR result and photo issues, and change only the
        // conclusion.
        val unacceptableDocument = UploadedDocument(result.fileIds, UploadedDocument.Conclusion.UNACCEPTABLE_DOCUMENT_TYPE, result.ocrResult, result.photoIssues)
        val unacceptableCountry = UploadedDocument(result.fileIds, UploadedDocument.Conclusion.UNACCEPTABLE_COUNTRY, result.ocrResult, result.photoIssues)

        if (acceptableDocumentsByServer == null || acceptableDocumentsByServer.isEmpty())
            return Success(result)

        // Without OCR data there is nothing to compare, so the upload is accepted as it is.
        val ocrResult = result.ocrResult ?: return Success(result)

        val issuingCountry  = ocrResult.issuingCountry
        val documentType = ocrResult.documentType

        if (issuingCountry != null && documentType != null) {
            // The server map has no "default" fallback: an issuing country without its own key is
            // rejected.
            if (!acceptableDocumentsByServer.keys.contains(issuingCountry))
                return Success(unacceptableCountry)

            var isAcceptable = false
            // This loop only looks up the issuing country's key and tests whether its list has the
            // document type.
            for (key in acceptableDocumentsByServer.keys) {
                if (key != issuingCountry) {
                    continue
                }

                if (acceptableDocumentsByServer[key]?.contains(documentType) == true) {
                    isAcceptable = true
                }
                break
            }

            return if (isAcceptable)
                Success(result)
            else
                Success(unacceptableDocument)
        }

        // Reached when OCR lacks the country or the type; this is judged as an unacceptable type,
        // not country.
        return Success(unacceptableDocument)
    }

    private fun checkAcceptableDocumentsByClient(
        result: UploadedDocument,
        acceptableDocumentsByClient: Map<String, List<DocumentType>>?
    ): Result<UploadedDocument, UploadFileError> {
        val unacceptableDocument = UploadedDocument(result.fileIds, UploadedDocument.Conclusion.UNACCEPTABLE_DOCUMENT_TYPE, result.ocrResult, result.photoIssues)
        val unacceptableCountry = UploadedDocument(result.fileIds, UploadedDocument.Conclusion.UNACCEPTABLE_COUNTRY, result.ocrResult, result.photoIssues)

        if (acceptableDocumentsByClient == null || acceptableDocumentsByClient.isEmpty())
            return Success(result)

        val ocrResult = result.ocrResult ?: return Success(result)

        val issuingCountry  = ocrResult.issuingCountry
        val documentType = ocrResult.documentType

        if (issuingCountry != null && documentType != null) {
            if (!acceptableDocumentsByClient.keys.contains(issuingCountry))
                // A country without its own key goes on to the loop only if a "default" entry
                // exists.
                if (!acceptableDocumentsByClient.keys.contains("default"))
                    return Success(unacceptableCountry)

            var isAcceptable = false
            for (key in acceptableDocumentsByClient.keys) {
                // "default" decides only for a country without its own entry, whatever the order.
                if (key == "default" && !acceptableDocumentsByClient.keys.contains(issuingCountry)) {
                    isAcceptable = acceptableDocumentsByClient["default"]?.contains(documentType) == true
                    continue
                }

                if (key != issuingCountry) {
                    continue
                }

                if (acceptableDocumentsByClient[key]?.contains(documentType) == true) {
                    isAcceptable = true
                }
                // Stops at the country's own entry, so with {"default": [X], "C": [Y]} an upload
                // from C of type X is rejected, while one from D of type X passes through
                // "default".
                break
            }

            return if (isAcceptable)
                Success(result)
            else
                Success(unacceptableDocument)
        }

        return Success(unacceptableDocument)
    }
}
