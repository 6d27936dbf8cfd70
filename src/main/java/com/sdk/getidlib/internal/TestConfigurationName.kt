/*
 * Builds fixed flow configurations for tests, each keyed by the name of an enum constant.
 * makeForTests passes the name to getConfiguration, which compares it with each constant's
 * toString and builds a list of FlowItem steps in the order they run. That list is wrapped in a
 * Configuration with default settings and styles, and an unknown name gives null.
 */
package com.sdk.getidlib.internal

internal class TestConfigurationName {
    /**
     * The constants keep lower camel case because their toString values are the names matched in
     * getConfiguration, so renaming one changes the name that is accepted.
     */
    @Suppress("EnumEntryName")
    enum class TestConfigurationName {
        documentSelfieThanks,
        welcomeDocumentSelfieThanks,
        welcomeDocumentSelfieFormThanks,
        welcomeDocumentChoiceDocumentFromGallerySelfieThanks,
        selfieDocumentNoGuides,
        documentSelfieNoGuidesButAllowedFromGallery,
    }

    companion object {
        /**
         * Should be used only in tests for use cases of flow
         */
        internal fun makeForTests(name: String): Configuration? {
            // Delegates to getConfiguration, so a name that matches no enum constant returns null.
            return getConfiguration(name)
        }
        private fun getConfiguration(name: String): Configuration? {
            // For an enum without an override, toString is its declared name, so matching is exact
            // and case sensitive: "documentSelfieThanks" matches, while "DocumentSelfieThanks"
            // falls through to else.
            val flowItems: List<FlowItem>? = when (name) {
                // Starts straight at Document with guidance, gallery and type choice on, offering
                // passport and ID card for EST, followed by Selfie with guidance and then Thanks.
                TestConfigurationName.documentSelfieThanks.toString() -> {
                    listOf(
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = true,
                                allowTakingFromGallery = true,
                                allowChoosingDocumentType = true,
                                countryDocumentTypes = listOf(
                                    CountryDocumentTypes(
                                        "EST",
                                        listOf(DocumentType.PASSPORT, DocumentType.ID_CARD)
                                    )
                                )
                            )
                        ),
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = true)),
                        FlowItem.Thanks(Configuration.Thanks()),
                    )
                }

                // A Welcome step comes first. Document has guidance but no gallery and no type
                // choice, and it passes no country document types.
                TestConfigurationName.welcomeDocumentSelfieThanks.toString() -> {
                    listOf(
                        FlowItem.Welcome(Configuration.Welcome()),
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = true,
                                allowTakingFromGallery = false,
                                allowChoosingDocumentType = false
                            )
                        ),
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = true)),
                        FlowItem.Thanks(Configuration.Thanks()),
                    )
                }

                // The same as the previous flow, with a Form step before Thanks that asks for
                // first name, last name and date of birth, each flagged true.
                TestConfigurationName.welcomeDocumentSelfieFormThanks.toString() -> {
                    listOf(
                        FlowItem.Welcome(Configuration.Welcome()),
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = true,
                                allowTakingFromGallery = false,
                                allowChoosingDocumentType = false
                            )
                        ),
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = true)),
                        FlowItem.Form(
                            Configuration.Form(
                                listOf(
                                    FieldToFill(FieldType.FIRST_NAME, true),
                                    FieldToFill(FieldType.LAST_NAME, true),
                                    FieldToFill(FieldType.DATE_OF_BIRTH, true),
                                )
                            )
                        ),
                        FlowItem.Thanks(Configuration.Thanks()),
                    )
                }

                // Identical to the documentSelfieThanks steps, with a Welcome step added at the
                // front.
                TestConfigurationName.welcomeDocumentChoiceDocumentFromGallerySelfieThanks.toString() -> {
                    listOf(
                        FlowItem.Welcome(Configuration.Welcome()),
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = true,
                                allowTakingFromGallery = true,
                                allowChoosingDocumentType = true,
                                countryDocumentTypes = listOf(
                                    CountryDocumentTypes(
                                        "EST",
                                        listOf(DocumentType.PASSPORT, DocumentType.ID_CARD)
                                    )
                                )
                            )
                        ),
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = true)),
                        FlowItem.Thanks(Configuration.Thanks()),
                    )
                }

                // Selfie runs before Document, with guidance off on both and no Thanks step.
                TestConfigurationName.selfieDocumentNoGuides.toString() -> {
                    listOf(
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = false)),
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = false,
                                allowTakingFromGallery = false,
                                allowChoosingDocumentType = false
                            )
                        ),
                    )
                }

                // Document runs first. On Document, the gallery and type choice are enabled, with
                // guidance off.
                TestConfigurationName.documentSelfieNoGuidesButAllowedFromGallery.toString() -> {
                    // Selfie follows with guidance off, and there is no Thanks step.
                    listOf(
                        FlowItem.Document(
                            Configuration.Document(
                                showGuidance = false,
                                allowTakingFromGallery = true,
                                allowChoosingDocumentType = true
                            )
                        ),
                        FlowItem.Selfie(Configuration.Selfie(showGuidance = false)),
                    )
                }

                else -> null
            }
            // The else branch gives null, and the empty check also rejects any branch that builds
            // an empty list, so a Configuration is built here only when it has at least one step.
            return if (flowItems.isNullOrEmpty()) {
                null
            } else {
                // The requested name becomes the configuration name, and FlowSettings and
                // FlowStyles take their defaults because the test flows set none of their own.
                Configuration(
                    name,
                    flowItems,
                    FlowSettings.getDefault(),
                    FlowStyles.getDefault()
                )
            }
        }
    }
}
