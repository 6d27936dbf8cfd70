package com.sdk.getidlib.model.entity.configuration

import com.google.gson.annotations.SerializedName

/**
 * The flow configuration as the API returns it; the same JSON that ConfigurationParser reads.
 */
data class ConfigurationResponse(
    val flow: List<Flow> = emptyList(),
    val styles: Styles? = null,
) {
    data class Styles(val theme: Theme? = null)

    /**
     * Colours as the API writes them, e.g. "#ffffff".
     */
    data class Theme(
        @SerializedName("primary-background-color") val primaryBackgroundColor: String? = null,
        @SerializedName("primary-text-color") val primaryTextColor: String? = null,
        @SerializedName("accent-color") val accentColor: String? = null,
    )
}
