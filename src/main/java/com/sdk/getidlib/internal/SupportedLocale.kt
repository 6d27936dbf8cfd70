/*
 * A locale code paired with a display label, as returned by getLocales.
 */
package com.sdk.getidlib.internal

internal data class SupportedLocale(val locale: String, val label: String)
