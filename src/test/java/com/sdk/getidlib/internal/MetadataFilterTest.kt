/*
 * Checks MetadataFilter, which trims the external id, drops labels that break its limits, and
 * turns what is left empty into nulls.
 */
package com.sdk.getidlib.internal

import com.sdk.getidlib.model.app.metadata.Metadata
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MetadataFilterTest {
    private val filter = MetadataFilter()

    @Test
    fun `labels and the external id are kept within their limits`() {
        val long = "x".repeat(257)
        val labels = mapOf("plan" to "gold", " " to "blank key", "empty" to " ", long to "v", "k" to long, "note" to " padded ")

        // The id is trimmed. Labels are dropped when the key or value is blank or longer than 256
        // characters; the value " padded " keeps its spaces.
        assertEquals(
            Metadata("customer-7", mapOf("plan" to "gold", "note" to " padded ")),
            filter.filter(Metadata("  customer-7 ", labels))
        )
        // Of 40 valid labels only 31 are expected to be kept.
        assertEquals(31, filter.filter(Metadata(null, (1..40).associate { "k$it" to "v" }))!!.labels!!.size)
    }

    @Test
    fun `what filters down to nothing becomes null`() {
        assertNull(filter.filter(null))
        // A blank id and labels that all drop out give Metadata(null, null), not a null Metadata.
        assertEquals(Metadata(null, null), filter.filter(Metadata("   ", mapOf("k" to ""))))
        // A 257-character id is dropped rather than cut, and an empty label map becomes null.
        assertEquals(Metadata(null, null), filter.filter(Metadata("x".repeat(257), emptyMap())))
    }
}
