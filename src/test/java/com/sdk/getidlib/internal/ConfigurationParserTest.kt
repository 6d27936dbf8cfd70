/*
 * Feeds JSON strings to ConfigurationParser.parse and checks the Configuration it returns: flow
 * items by class, their per-item settings, the flow settings, and the light and dark themes. It
 * also checks that each configuration that lacks or breaks a required part gives null.
 */
package com.sdk.getidlib.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConfigurationParserTest {
    @Test
    fun `a configuration gives its flow items, settings and theme`() {
        val configuration = ConfigurationParser.parse(
            """{"name": "kyc", "flow": [
                {"component": "welcome"},
                {"component": "document", "showDocumentChoice": true},
                {"component": "form", "fields": [{"fieldType": "first-name"}, {"fieldType": "nickname"}, {"fieldType": "email", "required": false}]},
                {"component": "video", "maxVideoDuration": 10, "phrases": ["hello"]},
                {"component": "liveness", "servers": ["wss://liveness"], "jwt": "j"},
                {"component": "nfc"},
                {"component": "selfie", "showGuide": false},
                {"component": "thanks"}],
              "settings": {"dictionary": "kyc", "logLevel": "error", "showLanguageChoice": false},
              "styles": {"theme": {"accent-color": "#ff000080", "button-border-radius": "12px", "input-border-radius": "1.5px"},
                         "darkTheme": {"accent-color": "000000"}}}"""
        )!!

        // Eight components go in and seven items come out because the nfc item is expected to be
        // left out, so selfie sits at index 5.
        assertEquals(
            listOf(FlowItem.Welcome::class, FlowItem.Document::class, FlowItem.Form::class, FlowItem.Video::class,
                FlowItem.Liveness::class, FlowItem.Selfie::class, FlowItem.Thanks::class),
            configuration.flow.map { it::class }
        )
        // Only showDocumentChoice is given; the other two values are what the parser is expected
        // to fill in without keys.
        assertEquals(Configuration.Document(true, true, false), (configuration.flow[1] as FlowItem.Document).configuration)
        // The unknown "nickname" field is dropped, a field without "required" counts as required,
        // and email keeps its explicit false.
        assertEquals(
            listOf(FieldToFill(FieldType.FIRST_NAME, true), FieldToFill(FieldType.EMAIL, false)),
            (configuration.flow[2] as FlowItem.Form).configuration.fields
        )
        // The JSON key showGuide ends up as showGuidance.
        assertEquals(false, (configuration.flow[5] as FlowItem.Selfie).configuration.showGuidance)
        assertEquals(FlowSettings("kyc", LogLevel.ERROR, false), configuration.settings)
        val light = configuration.styles.lightTheme
        // In an eight-digit colour the last two hex digits are the alpha, here 0x80.
        assertEquals(RGBAColor.makeColor(0xff0000, 0x80), light.accentColor)
        // "12px" becomes the whole number 12.
        assertEquals(12, light.buttonBorderRadius)
        // "1.5px" isn't a whole number, so the default input radius is kept; keys that are absent,
        // such as the primary text colour, also keep the defaults.
        assertEquals(FlowTheme.getDefault().inputBorderRadius, light.inputBorderRadius)
        assertEquals(FlowTheme.getDefault().primaryTextColor, light.primaryTextColor)
        // A dark-theme colour without a leading '#' still parses.
        assertEquals(RGBAColor.makeColor(0x000000), configuration.styles.darkTheme.accentColor)
    }

    @Test
    fun `missing settings and styles fall back to their defaults`() {
        val configuration = ConfigurationParser.parse("""{"name": "kyc", "flow": [{"component": "thanks"}]}""")!!

        // With no settings block the fallback is ("default", INFO, true). This differs from
        // FlowSettings.getDefault(), which RGBAColorTest expects to be ("default", DEBUG, false).
        assertEquals(FlowSettings("default", LogLevel.INFO, true), configuration.settings)
        assertEquals(FlowStyles.getDefault(), configuration.styles)
    }

    @Test
    fun `configurations that cannot run are rejected`() {
        // The cases are: empty text, broken JSON, no name, no flow, a flow whose only item (nfc)
        // is left out, a form without fields, a form whose only field is unknown, a video with no
        // phrases, a video without maxVideoDuration, a liveness item with no servers, and one
        // without jwt. Each string is passed as the assertion message so a failure names its case.
        listOf(
            "",
            "{not json",
            """{"flow": [{"component": "thanks"}]}""",
            """{"name": "kyc"}""",
            """{"name": "kyc", "flow": [{"component": "nfc"}]}""",
            """{"name": "kyc", "flow": [{"component": "form"}]}""",
            """{"name": "kyc", "flow": [{"component": "form", "fields": [{"fieldType": "nickname"}]}]}""",
            """{"name": "kyc", "flow": [{"component": "video", "maxVideoDuration": 10, "phrases": []}]}""",
            """{"name": "kyc", "flow": [{"component": "video", "phrases": ["hello"]}]}""",
            """{"name": "kyc", "flow": [{"component": "liveness", "servers": [], "jwt": "j"}]}""",
            """{"name": "kyc", "flow": [{"component": "liveness", "servers": ["wss://liveness"]}]}""",
        ).forEach { assertNull(it, ConfigurationParser.parse(it)) }
    }
}
