/*
 * Bundles every color role and corner radius that the flow's screens draw with into one immutable
 * value, and supplies a built-in default palette through its companion. Colors are RGBAColor
 * values and the three radii are plain integers. Because it is a data class, callers can take the
 * default and change single fields with copy(), leaving the rest of the palette as it is.
 */
package com.sdk.getidlib.internal

/**
 * Internal theme configuration for the flow's colors and corner radii.
 */
data class FlowTheme(
    val primaryBackgroundColor: RGBAColor,
    val primaryTextColor: RGBAColor,
    val secondaryTextColor: RGBAColor,
    val accentColor: RGBAColor,
    val contrastingToAccentColor: RGBAColor,
    val primaryButtonBackgroundColor: RGBAColor,
    val primaryButtonTextColor: RGBAColor,
    val secondaryButtonBackgroundColor: RGBAColor,
    val secondaryButtonTextColor: RGBAColor,
    val successColor: RGBAColor,
    val warningColor: RGBAColor,
    val errorColor: RGBAColor,
    val inputBackgroundColor: RGBAColor,
    val inputBorderColor: RGBAColor,
    val inputActiveBorderColor: RGBAColor,
    val inputPlaceholderColor: RGBAColor,
    val inputTextColor: RGBAColor,
    val cameraBackgroundColor: RGBAColor,
    val cameraButtonColor: RGBAColor,
    val cameraOverlayBackgroundColor: RGBAColor,
    val cameraOverlayTextColor: RGBAColor,
    val containerBorderRadius: Int,
    val buttonBorderRadius: Int,
    val inputBorderRadius: Int
) {
    /**
     * getDefault is reachable as FlowTheme.getDefault() without an existing instance, so it can
     * serve as the starting point when no theme is given.
     */
    companion object {
        /** Default theme */
        fun getDefault(): FlowTheme {
            // Each call builds a new instance, so changing one result never affects another. Roles
            // that share a hex value, such as accentColor, primaryButtonBackgroundColor and
            // inputActiveBorderColor at 0x9C77E0, are set separately, so changing one leaves the
            // others unchanged. cameraOverlayBackgroundColor is the only entry that passes a
            // second argument to makeColor. The radii are given as bare numbers whose unit depends
            // on how the theme's consumers read them.
            return FlowTheme(
                primaryBackgroundColor         = RGBAColor.makeColor(0xFFFFFF),  // white
                primaryTextColor               = RGBAColor.makeColor(0x1B3361),  // dark navy
                secondaryTextColor             = RGBAColor.makeColor(0x999999),  // gray
                accentColor                    = RGBAColor.makeColor(0x9C77E0),  // lavender
                contrastingToAccentColor       = RGBAColor.makeColor(0xFFFFFF),  // white
                primaryButtonBackgroundColor   = RGBAColor.makeColor(0x9C77E0),  // lavender
                primaryButtonTextColor         = RGBAColor.makeColor(0xFFFFFF),  // white
                secondaryButtonBackgroundColor = RGBAColor.makeColor(0xE5E8F2),  // light gray-blue
                secondaryButtonTextColor       = RGBAColor.makeColor(0x0F154E),  // dark navy
                successColor                   = RGBAColor.makeColor(0x47DAAE),  // green
                warningColor                   = RGBAColor.makeColor(0xFFDB7E),  // yellow
                errorColor                     = RGBAColor.makeColor(0xFF0000),  // red
                inputBackgroundColor           = RGBAColor.makeColor(0xFFFFFF),  // white
                inputBorderColor               = RGBAColor.makeColor(0xE1E1E1),  // light gray
                inputActiveBorderColor         = RGBAColor.makeColor(0x9C77E0),  // lavender
                inputPlaceholderColor          = RGBAColor.makeColor(0x878AA6),  // muted gray
                inputTextColor                 = RGBAColor.makeColor(0x0F154E),  // dark navy
                cameraBackgroundColor          = RGBAColor.makeColor(0x0A092D),  // dark
                cameraButtonColor              = RGBAColor.makeColor(0xFFFFFF),  // white
                cameraOverlayBackgroundColor   = RGBAColor.makeColor(0x050929, 178), // deep indigo
                cameraOverlayTextColor         = RGBAColor.makeColor(0xFFFFFF),  // white
                containerBorderRadius          = 20,
                buttonBorderRadius             = 28,
                inputBorderRadius              = 8
            )
        }
    }
}
