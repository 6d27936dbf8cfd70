/*
 * Describes a verification flow in three parallel sealed hierarchies: Screen names a step and,
 * where the step needs data, holds a matching Input; Input holds that data as data classes; Output
 * holds what a step hands back, such as a file ID, a chosen country or an application ID. Several
 * names appear in all three hierarchies, linking a screen to its input and result.
 */
package com.sdk.getidlib.internal

internal class UI {

    /**
     * Each nested class is abstract with a private constructor, so no code outside that class's
     * own body can create it.
     */
    sealed class Screen {
        abstract class Consent private constructor() : Screen()
        abstract class Form private constructor(val input: Input.Form) : Screen()
        abstract class Selfie private constructor() : Screen()
        abstract class AnimatedGuide private constructor(val input: Input.AnimatedGuide) : Screen()
        abstract class DocumentTypeChoice private constructor(val input: Input.DocumentTypeChoice)
        abstract class DocumentSourceChoice private constructor() : Screen()
        abstract class DocumentPhoto private constructor(val input: Input.DocumentPhoto)
        abstract class DocumentFromGallery private constructor(val input: Input.DocumentFromGallery)
        abstract class Liveness private constructor(val input: Input.Liveness)
        abstract class Video private constructor(val input: Input.Video)
        abstract class VideoPreview private constructor(val input: Input.VideoPreview)
        abstract class VideoThanks private constructor() : Screen()
        abstract class Loading private constructor(val input: Input.Loading)
        abstract class Thanks private constructor() : Screen()
    }

    /**
     * As data classes, these compare equal and copy by their listed properties.
     */
    sealed class Input {
        data class Form(val fields: List<FormField>)
        data class AnimatedGuide(val type: AnimatedGuideType)
        data class DocumentTypeChoice(val countriesDocumentTypes: List<CountryDocumentTypes>)
        data class DocumentPhoto(val pageType: ExpectedPageType)
        data class DocumentFromGallery(val expectedComposition: ExpectedDocumentFromGalleryComposition)
        /**
         * Pairs a list of server strings with a JWT string; both must be supplied together.
         */
        data class Liveness(val servers: List<String>, val jwt: String)
        /**
         * The duration is a plain Int with no unit fixed here, and phrases keeps its list order.
         */
        data class Video(val maxVideoDuration: Int, val phrases: List<String>)
        data class VideoPreview(val localFileURL: String)
        data class Loading(val application: Application)
    }

    /**
     * Void carries no fields; the other results carry at most one value each.
     */
    sealed class Output {
        abstract class Void private constructor() : Output()
        abstract class Form private constructor() : Output()
        abstract class Selfie private constructor(val fileId: String) : Output()
        abstract class DocumentType private constructor(val country: Country)
        abstract class DocumentSource private constructor() : Output()
        abstract class DocumentPhoto private constructor() : Output()
        abstract class DocumentFromGallery private constructor() : Output()
        abstract class Liveness private constructor() : Output()
        abstract class Video private constructor() : Output()
        abstract class VideoPreview private constructor(val fileId: String) : Output()
        abstract class Loading private constructor(val applicationID: String) : Output()
    }
}
