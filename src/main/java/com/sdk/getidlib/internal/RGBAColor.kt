package com.sdk.getidlib.internal

/**
 * Represents a color in the RGBA color space.
 * @param red Red color component. From 0 to 255.
 * @param green Green color component. From 0 to 255.
 * @param blue Blue color component. From 0 to 255.
 * @param alpha Alpha color component. From 0 to 255.
 */
data class RGBAColor private constructor(
    val red: Int,
    val green: Int,
    val blue: Int,
    val alpha: Int
) {

    companion object {

        /**
         * Converts an RGB integer (0xRRGGBB) and an alpha value to a RGBAColor object.
         */
        fun makeColor(hex: Int, alpha: Int = 0xFF): RGBAColor {
            // Out-of-range values are clamped, not rejected, e.g. alpha 300 becomes 255.
            val safeAlpha = alpha.coerceIn(0x00..0xFF)
            // Ensure hex is within the valid RGB range (0 to 0xFFFFFF)
            val safeHex = hex.coerceIn(0x00..0xFFFFFF)
            // Example: 0x336699 gives red 0x33, green 0x66, blue 0x99. An ARGB int with its top
            // bit set is negative and clamps to 0, giving black.
            val red = (safeHex and 0xFF0000) shr 16
            val green = (safeHex and 0x00FF00) shr 8
            val blue = (safeHex and 0x0000FF) shr 0
            return RGBAColor(red, green, blue, safeAlpha)
        }

        /**
         * Converts a String to a RGBAColor object.
         * @param hex A String representing a color in a #ff0000 or 'ff0000' format.
         * @return RGBAColor, or null if the string is shorter than six characters.
         */
        fun makeColor(hex: String): RGBAColor? {
            // Remove the leading '#' character, if it exists
            val hexString = if (hex.startsWith("#")) hex.substring(1) else hex
            // Anything past six characters is ignored unless the length is exactly eight, so seven
            // characters parse as opaque.
            return if (hexString.length >= 6) {
                // Parse the red, green, and blue components from the hex string
                val red = hexString.substring(0, 2).toIntOrNull(16) ?: 0x00
                val green = hexString.substring(2, 4).toIntOrNull(16) ?: 0x00
                val blue = hexString.substring(4, 6).toIntOrNull(16) ?: 0x00
                // Example: "#ff000080" gives red 255 with alpha 0x80.
                val alpha = if (hexString.length == 8) {
                    (hexString.substring(6, 8).toIntOrNull(16) ?: 0x00)
                } else {
                    0xFF
                }
                RGBAColor(red, green, blue, alpha)
            } else {
                null
            }
        }
    }
}
