/*
 * Sanitizes optional Metadata by trimming and length-checking the external id and pruning blank or
 * oversized labels. Any part that ends up empty becomes null.
 */
package com.sdk.getidlib.internal

import com.sdk.getidlib.model.app.metadata.Metadata

internal class MetadataFilter {

    fun filter(metadata: Metadata?): Metadata? {
        return metadata?.let {
            Metadata(
                filterExternalId(it.externalId),
                filterLabelsMap(it.labels)
            )
        }
    }

    private fun filterLabelsMap(labels: Map<String, String>?): Map<String, String>? {
        if (labels.isNullOrEmpty()) {
            return null
        }
        val filteredLabelsMap = mutableMapOf<String, String>()
        for ((key, value) in labels) {
            // at most 31 key/val pairs are kept
            if (filteredLabelsMap.size >= 31) {
                break
            }
            // max 256 chars for key and value
            if (key.length >= 257 || value.length >= 257) {
                continue
            }
            // Skips keys or values that are blank, but accepted entries are kept untrimmed, so "
            // a " stays "  a ".
            if (key.trim().isNotEmpty() && value.trim().isNotEmpty()) {
                filteredLabelsMap[key] = value
            }
        }
        // A map whose entries were all rejected returns null, not an empty map.
        return if (filteredLabelsMap.isEmpty()) null else filteredLabelsMap
    }

    /**
     * Trims before the length check, so a 258-character id with one space at each end passes as
     * 256 characters.
     */
    private fun filterExternalId(externalId: String?): String? {
        // max 256 chars
        return externalId?.trim()?.takeIf { it.isNotEmpty() && it.length <= 256 }
    }
}
