/*
 * Lists the conclusions a document upload can come back with, each paired with the string the API
 * uses for it.
 */
package com.sdk.getidlib.model.entity.documents

import com.sdk.getidlib.internal.UploadedDocument.Conclusion

/**
 * The conclusions of a document upload as the API writes them.
 */
enum class DocumentSidesConclusionEnum(val value: String) {
    OK(Conclusion.OK.rawValue),
    /**
     * This is the only entry whose string is written here rather than taken from Conclusion's
     * rawValue.
     */
    ALL_SIDES_PROVIDED("all-sides-provided"),
    BACK_SIDE_MISSING(Conclusion.BACK_SIDE_MISSING.rawValue),
    FRONT_SIDE_MISSING(Conclusion.FRONT_SIDE_MISSING.rawValue),
    DIFFERENT_DOCUMENTS(Conclusion.DIFFERENT_DOCUMENTS.rawValue),
    UNKNOWN_SIDES(Conclusion.UNKNOWN_SIDES.rawValue),
    UNACCEPTABLE_DOCUMENT_TYPE(Conclusion.UNACCEPTABLE_DOCUMENT_TYPE.rawValue),
    UNACCEPTABLE_COUNTRY(Conclusion.UNACCEPTABLE_COUNTRY.rawValue),
    PHOTO_ISSUES(Conclusion.PHOTO_ISSUES.rawValue)
}
