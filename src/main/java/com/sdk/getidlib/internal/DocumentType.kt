/*
 * Maps each document kind to its raw string. getDocumentType returns null for null or unmatched
 * input, and allDocumentTypes lists every kind with ID_CARD first, not in declaration order.
 */
package com.sdk.getidlib.internal

enum class DocumentType(val rawValue: String) {
    PASSPORT("passport"),
    DRIVING_LICENCE("driving-licence"),
    ID_CARD("id-card"),
    RESIDENCE_PERMIT("residence-permit"),
    VOTER_CARD("voter-card");

    companion object {
        fun getDocumentType(rawValue: String?): DocumentType? {
            return DocumentType.values().firstOrNull {
                it.rawValue == rawValue
            }
        }

        fun allDocumentTypes(): List<DocumentType> {
            return listOf(ID_CARD, PASSPORT, DRIVING_LICENCE, RESIDENCE_PERMIT, VOTER_CARD)
        }
    }
}
