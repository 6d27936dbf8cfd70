/*
 * Models the outcome of a document upload: the stored file ids for front and back, a conclusion
 * decoded from a raw string, and optional OCR result and per-side photo issues.
 */
package com.sdk.getidlib.internal

internal data class UploadedDocument(
    val fileIds: FileIDs,
    val conclusion: Conclusion,
    val ocrResult: OCRResult?,
    val photoIssues: PhotoIssues?
) {
    internal data class FileIDs(
        val front: String?,
        val back: String?
    )

    internal enum class Conclusion(val rawValue: String) {
        OK("ok"),
        BACK_SIDE_MISSING("back-side-missing"),
        FRONT_SIDE_MISSING("front-side-missing"),
        DIFFERENT_DOCUMENTS("different-documents"),
        UNKNOWN_SIDES("unknown-sides"),
        UNACCEPTABLE_DOCUMENT_TYPE("unacceptable-document-type"),
        UNACCEPTABLE_COUNTRY("unacceptable-country"),
        PHOTO_ISSUES("photo-issues");

        internal companion object {
            /**
             * Matches the raw string exactly and case-sensitively, so "photo-issues" gives
             * PHOTO_ISSUES, while an unlisted or differently cased value such as "OK" gives null.
             */
            fun getConclusion(rawValue: String): Conclusion? {
                return values().firstOrNull { it.rawValue == rawValue }
            }
        }
    }

    internal data class PhotoIssues(val front: List<DocumentPhotoIssue>, val back: List<DocumentPhotoIssue>)
}
