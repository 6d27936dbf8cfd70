/*
 * Turns a JSON document response into an UploadedDocument in three passes over one mutable
 * DocumentData. decode parses the JSON with Gson and normalizes it: it defaults the conclusion,
 * drops unknown document types and field types, and keeps only three-letter countries. validate
 * then reconciles the conclusion string with which file ids and photo issues are present, and
 * clears ids for rejected documents. It builds an OCR result through makeOCRResult only for
 * accepted or one-side-missing conclusions. Because every pass mutates the same object, the
 * normalization must run before validate reads it.
 */
package com.sdk.getidlib.internal

import com.google.gson.Gson
import com.sdk.getidlib.model.app.document.DocumentEnum
import com.sdk.getidlib.model.entity.documents.DocumentData
import com.sdk.getidlib.model.entity.documents.DocumentSidesConclusionEnum

internal class DocumentResponseParser {
    fun decode(jsonData: String): UploadedDocument {
        val response = Gson().fromJson(jsonData, DocumentData::class.java)
        response.apply {
            // A missing conclusion becomes "ok" here, but validate may still replace it based on
            // the file ids.
            conclusion = conclusion ?: "ok"
            if (!DocumentEnum.values().map { it.documentName }.contains(documentType)) {
                documentType = null
            }
            val fieldTypeList = FieldType.values().map { it.rawValue }
            // Entries whose fieldType matches no FieldType rawValue are dropped, and a list left
            // empty becomes null, so [{fieldType:"x"}] ends as null rather than [].
            extractedData = extractedData?.filter { fieldTypeList.contains(it.fieldType) }
            extractedData = if (extractedData?.size == 0) null else extractedData
            // For example "deu" becomes "DEU", while "de" or a null country becomes null.
            issuingCountry = if (issuingCountry?.length == 3) issuingCountry?.uppercase() else null
        }
        return validate(response)
    }

    private fun validate(data: DocumentData): UploadedDocument {
        // Any photoIssues object forces PHOTO_ISSUES, which the when below turns into cleared file
        // ids, whatever conclusion the server sent.
        if (data.photoIssues != null) {
            data.conclusion = DocumentSidesConclusionEnum.PHOTO_ISSUES.value
        }
        when (data.conclusion) {
            DocumentSidesConclusionEnum.OK.value, DocumentSidesConclusionEnum.BACK_SIDE_MISSING.value -> {
                // These conclusions stand only when a front id exists: back only becomes
                // FRONT_SIDE_MISSING, and no ids becomes UNKNOWN_SIDES.
                if (data.fileIds?.front == null) {
                    if (data.fileIds?.back != null) {
                        data.conclusion = DocumentSidesConclusionEnum.FRONT_SIDE_MISSING.value
                    } else {
                        data.conclusion = DocumentSidesConclusionEnum.UNKNOWN_SIDES.value
                    }
                }
            }
            DocumentSidesConclusionEnum.FRONT_SIDE_MISSING.value -> {
                if (data.fileIds?.back == null) {
                    data.conclusion = DocumentSidesConclusionEnum.UNKNOWN_SIDES.value
                }
            }
            // DIFFERENT_DOCUMENTS survives only when both front and back ids are present; any
            // missing side gives UNKNOWN_SIDES.
            DocumentSidesConclusionEnum.DIFFERENT_DOCUMENTS.value -> {
                if (data.fileIds?.front != null) {
                    if (data.fileIds?.back == null) {
                        data.conclusion = DocumentSidesConclusionEnum.UNKNOWN_SIDES.value
                    }
                } else {
                    data.conclusion = DocumentSidesConclusionEnum.UNKNOWN_SIDES.value
                }
            }
            // Rejection conclusions drop the file ids, so the returned FileIDs holds two nulls.
            DocumentSidesConclusionEnum.UNACCEPTABLE_DOCUMENT_TYPE.value -> {
                data.fileIds = null
            }
            DocumentSidesConclusionEnum.UNACCEPTABLE_COUNTRY.value -> {
                data.fileIds = null
                data.issuingCountry = null
            }
            DocumentSidesConclusionEnum.PHOTO_ISSUES.value -> {
                data.fileIds = null
            }
            else -> {
                // An unrecognized conclusion is re-derived from the ids: front present gives OK,
                // back only gives FRONT_SIDE_MISSING, and none gives UNKNOWN_SIDES.
                if (data.fileIds?.front == null) {
                    if (data.fileIds?.back != null) {
                        data.conclusion = DocumentSidesConclusionEnum.FRONT_SIDE_MISSING.value
                    } else {
                        data.conclusion = DocumentSidesConclusionEnum.UNKNOWN_SIDES.value
                    }
                } else {
                    data.conclusion = DocumentSidesConclusionEnum.OK.value
                }
            }
        }
        val issues = when {
            // Issues stay null only when both sides are null. Otherwise a null side becomes an
            // empty list, and codes that getDocumentPhotoIssue does not map are dropped.
            data.photoIssues?.front == null && data.photoIssues?.back == null -> null
            else -> UploadedDocument.PhotoIssues(
                front = data.photoIssues?.front?.mapNotNull { DocumentPhotoIssue.getDocumentPhotoIssue(it) }
                    ?: listOf(),
                back = data.photoIssues?.back?.mapNotNull {
                    DocumentPhotoIssue.getDocumentPhotoIssue(
                        it
                    )
                } ?: listOf(),
            )
        }
        // A conclusion string that getConclusion cannot map falls back to OK.
        val conclusion = data.conclusion?.let { UploadedDocument.Conclusion.getConclusion(it) } ?: UploadedDocument.Conclusion.OK

        val result: OCRResult? =
            if (conclusion == UploadedDocument.Conclusion.OK || conclusion == UploadedDocument.Conclusion.FRONT_SIDE_MISSING || conclusion == UploadedDocument.Conclusion.BACK_SIDE_MISSING) {
                makeOCRResult(data)
            } else {
                null
            }
        return UploadedDocument(
            fileIds = UploadedDocument.FileIDs(data.fileIds?.front, data.fileIds?.back),
            conclusion = conclusion,
            ocrResult = result,
            photoIssues = issues,
        )
    }

    private fun makeOCRResult(data: DocumentData): OCRResult? {
        val country = data.issuingCountry
        val documentType = DocumentType.getDocumentType(data.documentType)
        val metadata = data.extractedData?.mapNotNull { fieldData ->
            val fieldType = FieldType.getFieldType(fieldData.fieldType ?: "")
            val content =
                fieldData.content

            // Fields with an unknown type or null content are skipped rather than failing the
            // whole result.
            if (fieldType != null && content != null) {
                FilledField(
                    fieldType,
                    content
                )
            } else null
        } ?: listOf()
        // An OCR result is omitted only when nothing usable remains, for example a null country,
        // an unknown type and no fields.
        return if (country == null && documentType == null && metadata.isEmpty()) null else OCRResult(
            country,
            documentType,
            metadata
        )
    }
}
