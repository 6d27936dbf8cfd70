package com.sdk.getidlib.internal

data class Configuration(val name: String, val flow: List<FlowItem>, val settings: FlowSettings, val styles: FlowStyles) {
    class Welcome

    data class Form(
        val fields: List<FieldToFill>
    )

    data class Selfie(
        val showGuidance: Boolean
    )

    /**
     * countryDocumentTypes defaults to null, so it may be omitted; null is distinct from an
     * empty list.
     */
    data class Document(
        val showGuidance: Boolean,
        val allowChoosingDocumentType: Boolean,
        val allowTakingFromGallery: Boolean,
        val countryDocumentTypes: List<CountryDocumentTypes>? = null
    )

    data class Video(val maxVideoDuration: Int, val phrases: List<String>)

    data class Liveness(val servers: List<String>, val jwt: String)

    class Thanks
}
