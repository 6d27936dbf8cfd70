/*
 * The toolbar states a screen can ask for through changeToolbarMode.
 */
package com.sdk.getidlib.ui.common

enum class ActionBarMode {
    HIDE,
    BACK,
    PLUS,
    DONE
}
