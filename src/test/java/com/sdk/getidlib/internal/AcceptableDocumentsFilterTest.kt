/*
 * Tests AcceptableDocumentsFilter on two jobs. The first narrows a list of countries and their
 * document types by a map of rules. The second turns an uploaded document into an
 * unacceptable-country or unacceptable-document-type verdict, checking server rules first and then
 * client rules. The shared fixture gives DEU three types and EST one. The helpers build documents
 * with fixed file ids and an OCR result, and unwrap the Success that check is expected to return.
 */
package com.sdk.getidlib.internal

import com.sdk.getidlib.internal.DocumentType.DRIVING_LICENCE
import com.sdk.getidlib.internal.DocumentType.ID_CARD
import com.sdk.getidlib.internal.DocumentType.PASSPORT
import com.sdk.getidlib.internal.UploadedDocument.Conclusion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class AcceptableDocumentsFilterTest {
    private val filter = AcceptableDocumentsFilter()
    private val countries = listOf(
        CountryDocumentTypes("DEU", listOf(ID_CARD, PASSPORT, DRIVING_LICENCE)),
        CountryDocumentTypes("EST", listOf(ID_CARD))
    )

    @Test
    fun `filter keeps the allowed types of each country in the rules' order`() {
        // DEU's types are expected in the rule's order, PASSPORT then ID_CARD, with
        // DRIVING_LICENCE dropped. EST has no entry of its own, so it takes the "default" entry
        // and keeps ID_CARD.
        assertEquals(
            listOf(CountryDocumentTypes("DEU", listOf(PASSPORT, ID_CARD)), CountryDocumentTypes("EST", listOf(ID_CARD))),
            filter.filter(countries, mapOf("DEU" to listOf(PASSPORT, ID_CARD), "default" to listOf(ID_CARD)))
        )
        // Without a "default" entry, a country the rules don't name (EST here) is dropped from the
        // result.
        assertEquals(listOf(CountryDocumentTypes("DEU", listOf(PASSPORT))), filter.filter(countries, mapOf("DEU" to listOf(PASSPORT))))
    }

    @Test
    fun `filter returns its input without rules or when nothing would be left`() {
        assertSame(countries, filter.filter(countries, null))
        assertSame(countries, filter.filter(countries, emptyMap()))
        // The FRA rule matches no country in the list, so filtering would leave nothing and the
        // same list instance is expected back (assertSame, not just equal).
        assertSame(countries, filter.filter(countries, mapOf("FRA" to listOf(PASSPORT))))
    }

    private fun document(country: String?, type: DocumentType?, conclusion: Conclusion = Conclusion.OK) =
        UploadedDocument(UploadedDocument.FileIDs("f", "b"), conclusion, OCRResult(country, type), null)

    /**
     * The cast means a Failure from check ends the test with a ClassCastException rather than a
     * failed assertion.
     */
    private fun verdict(document: UploadedDocument, server: Map<String, List<DocumentType>>?, client: Map<String, List<DocumentType>>? = null) =
        (filter.check(document, server, client) as Success).value.conclusion

    @Test
    fun `server rules reject unlisted countries and types`() {
        val server = mapOf("DEU" to listOf(PASSPORT))
        assertEquals(Conclusion.OK, verdict(document("DEU", PASSPORT), server))
        assertEquals(Conclusion.UNACCEPTABLE_COUNTRY, verdict(document("EST", PASSPORT), server))
        assertEquals(Conclusion.UNACCEPTABLE_DOCUMENT_TYPE, verdict(document("DEU", ID_CARD), server))
        // A document with no country is expected to be rejected by type, not by country.
        assertEquals(Conclusion.UNACCEPTABLE_DOCUMENT_TYPE, verdict(document(null, PASSPORT), server))
        assertEquals(Conclusion.OK, verdict(document("EST", ID_CARD), null))
        val withoutOcr = UploadedDocument(UploadedDocument.FileIDs("f", null), Conclusion.OK, null, null)
        // A document with no OCR result is expected to pass even under restrictive server rules.
        assertEquals(Conclusion.OK, verdict(withoutOcr, server))
    }

    @Test
    fun `client rules apply after an accepted or back-missing server verdict, with a default entry`() {
        val server = mapOf("DEU" to listOf(PASSPORT, ID_CARD), "EST" to listOf(ID_CARD))
        // The server accepts EST, but the client rules name only DEU, so the client rules narrow
        // the verdict further.
        assertEquals(Conclusion.UNACCEPTABLE_COUNTRY, verdict(document("EST", ID_CARD), server, mapOf("DEU" to listOf(ID_CARD))))
        assertEquals(Conclusion.UNACCEPTABLE_DOCUMENT_TYPE, verdict(document("DEU", PASSPORT), server, mapOf("DEU" to listOf(ID_CARD))))
        assertEquals(Conclusion.OK, verdict(document("EST", ID_CARD), server, mapOf("default" to listOf(ID_CARD))))
        // A BACK_SIDE_MISSING document still goes through the client rules, and the default entry
        // allowing only PASSPORT rejects its ID_CARD.
        assertEquals(
            Conclusion.UNACCEPTABLE_DOCUMENT_TYPE,
            verdict(document("EST", ID_CARD, Conclusion.BACK_SIDE_MISSING), server, mapOf("default" to listOf(PASSPORT)))
        )
        // FRA fails the server rules, so the country rejection holds even though the client
        // default would accept the type.
        assertEquals(Conclusion.UNACCEPTABLE_COUNTRY, verdict(document("FRA", ID_CARD), server, mapOf("default" to listOf(ID_CARD))))
        // The client's DEU entry is expected to win over its "default" entry for a DEU document.
        assertEquals(
            Conclusion.UNACCEPTABLE_DOCUMENT_TYPE,
            verdict(document("DEU", PASSPORT), server, mapOf("default" to listOf(PASSPORT), "DEU" to listOf(ID_CARD)))
        )
    }
}
