/*
 * Checks RGBAColor.makeColor, built both from an integer with an optional alpha and from a hex
 * string, and checks the default theme, settings and styles.
 */
package com.sdk.getidlib.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RGBAColorTest {
    private fun RGBAColor.components() = listOf(red, green, blue, alpha)

    @Test
    fun `a colour from an integer is split into components and clamped`() {
        // 0x336699 splits into 0x33, 0x66 and 0x99, and alpha is 0xFF when none is given.
        assertEquals(listOf(0x33, 0x66, 0x99, 0xFF), RGBAColor.makeColor(0x336699).components())
        // An alpha of 300 is clamped to 255.
        assertEquals(listOf(0x33, 0x66, 0x99, 0xFF), RGBAColor.makeColor(0x336699, 300).components())
        // Negative colour and alpha values clamp to 0.
        assertEquals(listOf(0, 0, 0, 0), RGBAColor.makeColor(-1, -5).components())
        // A value above 0xFFFFFF gives 0xFF in every component.
        assertEquals(listOf(0xFF, 0xFF, 0xFF, 0xFF), RGBAColor.makeColor(0x1FFFFFF).components())
    }

    @Test
    fun `a colour from a string takes six or eight hex digits`() {
        // The leading '#' is optional.
        assertEquals(listOf(0xFF, 0, 0, 0xFF), RGBAColor.makeColor("#ff0000")!!.components())
        assertEquals(listOf(0xFF, 0, 0, 0x80), RGBAColor.makeColor("ff000080")!!.components())
        // Seven digits are expected to read as the first six, with alpha 0xFF; the trailing digit
        // is ignored.
        assertEquals(listOf(0xFF, 0, 0, 0xFF), RGBAColor.makeColor("ff00008")!!.components())
        // The pair "zz" isn't hex and gives 0 rather than failing the whole string.
        assertEquals(listOf(0, 0x10, 0, 0xFF), RGBAColor.makeColor("zz1000")!!.components())
        // Three-digit shorthand isn't accepted and gives null.
        assertNull(RGBAColor.makeColor("#fff"))
    }

    @Test
    fun `the defaults are the documented theme, settings and styles`() {
        val theme = FlowTheme.getDefault()
        // The camera overlay is the only default colour here with a partial alpha, 178.
        assertEquals(RGBAColor.makeColor(0x050929, 178), theme.cameraOverlayBackgroundColor)
        assertEquals(RGBAColor.makeColor(0x9C77E0), theme.accentColor)
        assertEquals(listOf(20, 28, 8), listOf(theme.containerBorderRadius, theme.buttonBorderRadius, theme.inputBorderRadius))
        assertEquals(FlowSettings("default", LogLevel.DEBUG, false), FlowSettings.getDefault())
        // The default styles use the same theme for light and dark.
        assertEquals(FlowStyles(theme, theme), FlowStyles.getDefault())
    }
}
