package com.sdk.getidlib.model.entity.documents

/**
 * The API's answer to a document upload; [responseCode] is the HTTP status, set by the repository.
 */
data class DocumentData(
    var conclusion: String? = null,
    var documentType: String? = null,
    var extractedData: List<ExtractedData>? = null,
    var issuingCountry: String? = null,
    var fileIds: FileIds? = null,
    var photoIssues: PhotoIssues? = null,
    @Transient var responseCode: Int = 0,
) {
    data class ExtractedData(val fieldType: String?, val content: String?)

    data class FileIds(val front: String?, val back: String?)

    data class PhotoIssues(val front: List<String>?, val back: List<String>?)
}
