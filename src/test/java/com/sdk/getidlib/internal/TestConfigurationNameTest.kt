/*
 * Checks TestConfigurationName.makeForTests, which builds a Configuration for a known flow name,
 * with the default settings and styles.
 */
package com.sdk.getidlib.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TestConfigurationNameTest {
    @Test
    fun `a known name gives its flow with default settings and styles`() {
        val configuration = TestConfigurationName.makeForTests("documentSelfieThanks")!!

        assertEquals("documentSelfieThanks", configuration.name)
        assertEquals(listOf(FlowItem.Document::class, FlowItem.Selfie::class, FlowItem.Thanks::class), configuration.flow.map { it::class })
        // The document step is expected to accept only Estonian passports and ID cards.
        assertEquals(
            Configuration.Document(true, true, true, listOf(CountryDocumentTypes("EST", listOf(DocumentType.PASSPORT, DocumentType.ID_CARD)))),
            (configuration.flow[0] as FlowItem.Document).configuration
        )
        assertEquals(FlowSettings.getDefault(), configuration.settings)
        assertEquals(FlowStyles.getDefault(), configuration.styles)
    }

    @Test
    fun `an unknown name gives no configuration`() {
        // The lookup is case-sensitive: the same name with a capital D gives null.
        assertNull(TestConfigurationName.makeForTests("DocumentSelfieThanks"))
    }
}
