/*
 * Wraps the translations of one response; they are null when the response carries none.
 */
package com.sdk.getidlib.model.entity.translations

data class TranslationsResponse(val translations: Translations?)
