package com.sdk.getidlib.internal

/**
 * Models document object from backend as a sealed type hierarchy.
 *
 * Acceptable documents are either [AcceptableDocument.Complete], that means that all document sides were presented,
 * or not all of the document sides were presented.
 *
 * Else, document is not acceptable and it is represented with [RetakeReason].
 */
internal sealed class TypedUploadedDocument {

    /**
     * Can yield [document].
     */
    sealed class Acceptable(
        val document: AcceptableDocument,
    ) : TypedUploadedDocument()

    /**
     * Contains reason for being not acceptable.
     */
    sealed class NotAcceptable(
        val retakeReason: RetakeReason,
    ) : TypedUploadedDocument()

    /**
     * Documents that may be processed further.
     */
    sealed class AcceptableDocument {

        /**
         * All sides of document are presented, and OCR result is present.
         */
        sealed class Complete(
            val document: CompleteDocument,
        ) : AcceptableDocument()

        /**
         * Not all sides of document are presented: only the [front][NotCompleteDocument.Front] or the
         * [back][NotCompleteDocument.Back] side.
         */
        sealed class NotComplete(
            val document: NotCompleteDocument,
        ) : AcceptableDocument()

        /**
         * Every variant below carries exactly one OCRResult, whichever sides are present.
         */
        sealed class CompleteDocument {
            data class Single(
                val front: String,
                val ocrResult: OCRResult,
            )

            /**
             * FrontBack holds both side images but shares one OCR result between them.
             */
            data class FrontBack(
                val front: String,
                val back: String,
                val ocrResult: OCRResult,
            )
        }

        /**
         * Front and Back each hold one side plus its own OCR result.
         */
        sealed class NotCompleteDocument {
            data class Front(
                val front: String,
                val ocrResult: OCRResult,
            )

            data class Back(
                val back: String,
                val ocrResult: OCRResult,
            )
        }
    }

    sealed class RetakeReason {

        /**
         * NoDocument, UnacceptableDocumentType and UnacceptableCountry carry no data; only
         * PhotoIssues has a payload.
         */
        sealed class NoDocument : RetakeReason()

        /**
         * Issues are kept per side, so front and back can be reported separately.
         */
        sealed class PhotoIssues(
            val front: List<DocumentPhotoIssue>,
            val back: List<DocumentPhotoIssue>,
        ) : RetakeReason()

        sealed class UnacceptableDocumentType : RetakeReason()

        sealed class UnacceptableCountry : RetakeReason()
    }
}
