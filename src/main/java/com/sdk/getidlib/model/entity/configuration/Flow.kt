package com.sdk.getidlib.model.entity.configuration

/**
 * One step of the configured flow; which members are set depends on [component].
 */
data class Flow(
    val component: String? = null,
    val showGuide: Boolean = true,
    val showDocumentChoice: Boolean = false,
    val allowFromGallery: Boolean = false,
    val requiredFields: List<String>? = null,
    val countriesDocumentTypes: List<CountriesDocumentTypes>? = null,
    val servers: List<String>? = null,
    val jwt: String? = null,
    val maxVideoDuration: Int? = null,
    val phrases: List<String>? = null,
    val fields: List<Fields> = emptyList(),
)
