/*
 * Wraps the supported locales a response lists; the list is null when absent.
 */
package com.sdk.getidlib.model.entity.translations

import com.sdk.getidlib.internal.SupportedLocale

internal data class LocalesResponse(val locales: List<SupportedLocale>?)
