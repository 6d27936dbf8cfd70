/*
 * Checks how DocumentResponseParser turns the JSON answer to a document upload into an
 * UploadedDocument (its conclusion, file ids, OCR result and photo issues). It also checks how
 * SelfieResponseParser decodes a selfie answer, or gives null.
 */
package com.sdk.getidlib.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DocumentResponseParserTest {
    private fun decode(json: String) = DocumentResponseParser().decode(json)

    @Test
    fun `a document with both sides gives its OCR result`() {
        // The lowercase country "deu" is expected to come back as "DEU". The unknown "nickname"
        // field and the "last-name" field without content are both dropped.
        val document = decode(
            """{"conclusion": "ok", "documentType": "passport", "issuingCountry": "deu",
                "fileIds": {"front": "f", "back": "b"},
                "extractedData": [{"fieldType": "first-name", "content": "ERIKA"}, {"fieldType": "nickname", "content": "E"},
                                  {"fieldType": "last-name"}]}"""
        )

        assertEquals(UploadedDocument.Conclusion.OK, document.conclusion)
        assertEquals(UploadedDocument.FileIDs("f", "b"), document.fileIds)
        assertEquals(
            OCRResult("DEU", DocumentType.PASSPORT, listOf(FilledField(FieldType.FIRST_NAME, "ERIKA"))),
            document.ocrResult
        )
        assertNull(document.photoIssues)
    }

    @Test
    fun `the conclusion follows the sides that came back`() {
        fun conclusion(json: String) = decode(json).conclusion
        // The file ids outweigh the server's conclusion: "ok" with only a back id becomes
        // FRONT_SIDE_MISSING.
        assertEquals(UploadedDocument.Conclusion.FRONT_SIDE_MISSING, conclusion("""{"conclusion": "ok", "fileIds": {"back": "b"}}"""))
        // A side-missing conclusion that doesn't agree with the ids sent becomes UNKNOWN_SIDES.
        // Here no ids come back at all.
        assertEquals(UploadedDocument.Conclusion.UNKNOWN_SIDES, conclusion("""{"conclusion": "back-side-missing"}"""))
        assertEquals(UploadedDocument.Conclusion.UNKNOWN_SIDES, conclusion("""{"conclusion": "front-side-missing", "fileIds": {"front": "f"}}"""))
        // "different-documents" with only a front id also becomes UNKNOWN_SIDES.
        assertEquals(UploadedDocument.Conclusion.UNKNOWN_SIDES, conclusion("""{"conclusion": "different-documents", "fileIds": {"front": "f"}}"""))
        // An unrecognised conclusion with a front id is expected to give OK, and so is a missing
        // conclusion.
        assertEquals(UploadedDocument.Conclusion.OK, conclusion("""{"conclusion": "something-new", "fileIds": {"front": "f"}}"""))
        assertEquals(UploadedDocument.Conclusion.OK, conclusion("""{"fileIds": {"front": "f"}}"""))
    }

    @Test
    fun `rejected documents keep no file ids and no OCR result`() {
        // On a rejection the file ids are cleared and the OCR result is dropped, even though the
        // answer carried both.
        val country = decode("""{"conclusion": "unacceptable-country", "issuingCountry": "DEU", "documentType": "passport", "fileIds": {"front": "f"}}""")
        assertEquals(UploadedDocument.FileIDs(null, null), country.fileIds)
        assertNull(country.ocrResult)

        // Any photo issues turn "ok" into PHOTO_ISSUES and clear the file ids; the unknown issue
        // "smudge" is dropped.
        val issues = decode("""{"conclusion": "ok", "fileIds": {"front": "f"}, "photoIssues": {"front": ["blur", "smudge"], "back": ["glare"]}}""")
        assertEquals(UploadedDocument.Conclusion.PHOTO_ISSUES, issues.conclusion)
        assertEquals(UploadedDocument.FileIDs(null, null), issues.fileIds)
        assertEquals(UploadedDocument.PhotoIssues(listOf(DocumentPhotoIssue.BLUR), listOf(DocumentPhotoIssue.GLARE)), issues.photoIssues)
    }

    @Test
    fun `unknown document types and short country codes are dropped`() {
        // A single unusable part, here an unknown type or a two-letter country, drops the whole
        // OCR result rather than filling it in part.
        val document = decode("""{"conclusion": "ok", "documentType": "library-card", "issuingCountry": "de", "fileIds": {"front": "f"}}""")

        assertNull(document.ocrResult)
    }

    @Test
    fun `a selfie needs a file id and a known conclusion`() {
        val parser = SelfieResponseParser()
        assertEquals(UploadedSelfie("s", UploadedSelfie.Conclusion.NO_FACE), parser.decode("""{"conclusion": "no-face", "fileId": "s"}"""))
        // A selfie with an empty file id gives null.
        assertNull(parser.decode("""{"conclusion": "ok", "fileId": ""}"""))
        // Conclusion matching is case-sensitive, so "OK" gives null.
        assertNull(parser.decode("""{"conclusion": "OK", "fileId": "s"}"""))
    }
}
