/*
 * Picks which supported locale tag to use for a preferred tag and returns the supported entry in
 * its own spelling, or "en". Comparisons run on copies with hyphens turned into underscores and
 * letters lowercased. An exact match wins, then a Chinese script match, then the first entry
 * sharing the two-letter prefix.
 */
package com.sdk.getidlib.utils

import java.util.Locale

internal object LocaleChooser {
    fun getBestMatch(preferred: String, supported: List<String>): String {
        val fallbackLocale = "en"

        // Tags shorter than two characters give no language prefix, so they lead straight to the
        // fallback or are dropped from the candidates.
        if (preferred.length < 2) return fallbackLocale
        val availableLocales = supported.filter { it.length >= 2 }
        if (availableLocales.isEmpty()) return fallbackLocale

        val normalizedUserLocale = preferred.normalized()

        val perfectMatch =
            availableLocales.firstOrNull { s ->
                s.normalized() == normalizedUserLocale
            }
        if (perfectMatch != null) return perfectMatch

        val language = normalizedUserLocale.take(2)

        if (language == "zh") {
            getChineseBestMatch(normalizedUserLocale, availableLocales)?.let { return it }
        }

        // For example, "pt-BR" with supported ["en", "pt"] has no exact match and language "pt",
        // so "pt" is returned. List order decides among several prefix matches.
        return availableLocales.firstOrNull { it.normalized().startsWith(language) }
            ?: fallbackLocale
    }

    private fun String.normalized(): String {
        return this.replace("-", "_").lowercase(Locale.getDefault())
    }

    private fun getChineseBestMatch(
        locale: String,
        supported: List<String>,
    ): String? {
        // Traditional and simplified Chinese are matched separately
        if (locale.isTraditionalChinese()) {
            return supported.firstOrNull { it.isTraditionalChinese() }
        } else if (locale.isSimplifiedChinese()) {
            return supported.firstOrNull { it.isSimplifiedChinese() }
        }
        return null
    }

    private fun String.isTraditionalChinese(): Boolean {
        // "Hans" anywhere rules out traditional, even when a region marker such as "TW" is
        // present.
        if (this.normalized().contains("Hans".normalized())) return false
        val traditionalChineseMarkers = listOf("Hant", "TW", "HK", "MO")
        return isLocaleContainsOneOf(this, traditionalChineseMarkers)
    }

    private fun String.isSimplifiedChinese(): Boolean {
        if (this.normalized().contains("Hant".normalized())) return false
        val simplifiedChineseMarkers = listOf("Hans", "CN", "SG", "MY")
        return isLocaleContainsOneOf(this, simplifiedChineseMarkers)
    }

    private fun isLocaleContainsOneOf(
        locale: String,
        markers: List<String>,
    ): Boolean {
        val lowercaseMarkers = markers.map { it.normalized() }
        // Markers must equal a whole component: "zh_TW" splits into ["zh", "tw"] and hits "tw". A
        // bare "zh" matches neither script, so getChineseBestMatch returns null and the prefix
        // match applies.
        val components = locale.normalized().split("_")
        return lowercaseMarkers.intersect(components).isNotEmpty()
    }
}
