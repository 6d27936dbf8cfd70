/*
 * Holds one theme for light mode and one for dark mode.
 */
package com.sdk.getidlib.internal

data class FlowStyles(
    val lightTheme: FlowTheme,
    val darkTheme: FlowTheme
) {
    companion object {
        /**
         * Both slots are filled from FlowTheme.getDefault().
         */
        fun getDefault(): FlowStyles = FlowStyles(
            lightTheme = FlowTheme.getDefault(),
            darkTheme = FlowTheme.getDefault()
        )
    }
}
