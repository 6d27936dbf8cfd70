/*
 * Maps raw string codes for document photo issues to enum constants.
 */
package com.sdk.getidlib.internal

enum class DocumentPhotoIssue(val rawValue: String) {
    BLUR("blur"), DARK("dark"), GLARE("glare"), DOCUMENT_BORDER_IS_OUT_OF_FRAME("document-border-is-out-of-frame"),
    DOCUMENT_IS_CLOSE_TO_BORDERS("document-is-close-to-borders");

    companion object {
        fun getDocumentPhotoIssue(rawValue: String): DocumentPhotoIssue? {
            // Exact, case-sensitive linear scan; any unmatched string yields null.
            for (value in values()) {
                if (value.rawValue == rawValue) return value
            }
            return null
        }
    }
}
