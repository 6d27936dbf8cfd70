/*
 * Checks LocaleChooser.getBestMatch, which picks the supported locale that best fits a requested
 * one, returns it spelled as in the supported list, and falls back to "en".
 */
package com.sdk.getidlib.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class LocaleChooserTest {
    @Test
    fun `the best supported locale is returned in its own spelling`() {
        // "pt-BR" matches "pt_br" despite the different separator and case, and a full match is
        // chosen over the language alone.
        assertEquals("pt_br", LocaleChooser.getBestMatch("pt-BR", listOf("en", "pt_br")))
        // With no region match, the language alone is used.
        assertEquals("pt", LocaleChooser.getBestMatch("pt-BR", listOf("en", "pt")))
        assertEquals("de", LocaleChooser.getBestMatch("de-DE", listOf("en", "de")))
    }

    @Test
    fun `English is the fallback`() {
        assertEquals("en", LocaleChooser.getBestMatch("fr-FR", listOf("de", "es")))
        // A one-letter code never matches even when it is listed, and "en" is returned even though
        // it isn't in the list.
        assertEquals("en", LocaleChooser.getBestMatch("f", listOf("f", "fr")))
        assertEquals("en", LocaleChooser.getBestMatch("fr", listOf("f")))
    }

    @Test
    fun `Chinese is matched by script or region before its language`() {
        val supported = listOf("zh-CN", "zh-Hant")
        // zh-TW and zh_HK go to the Traditional entry, and zh-Hans-SG goes to zh-CN.
        assertEquals("zh-Hant", LocaleChooser.getBestMatch("zh-TW", supported))
        assertEquals("zh-Hant", LocaleChooser.getBestMatch("zh_HK", supported))
        assertEquals("zh-CN", LocaleChooser.getBestMatch("zh-Hans-SG", supported))
        // With no zh-Hant entry, zh-Hant-TW falls back to zh-CN by language.
        assertEquals("zh-CN", LocaleChooser.getBestMatch("zh-Hant-TW", listOf("zh-CN")))
    }
}
