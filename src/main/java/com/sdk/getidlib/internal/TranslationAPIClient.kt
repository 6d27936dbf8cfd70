/*
 * Token-authorised calls for the supported locales and, for one locale, the texts keyed by
 * translation key, paired with a further string.
 */
package com.sdk.getidlib.internal

internal interface TranslationAPIClient {
    suspend fun getLocales(
        token: Token
    ): Result<List<SupportedLocale>, GetTranslationsError>

    suspend fun getTranslations(
        locale: String,
        token: Token
    ): Result<Pair<Map<TranslationKey, String>, String>, GetTranslationsError>
}
