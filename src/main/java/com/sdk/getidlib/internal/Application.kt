/*
 * Data model for a submitted application: an outer wrapper holding one nested Application that
 * groups flow metadata, collected fields, document image sets and face captures. @Keep stops
 * shrinking tools from removing or renaming these types.
 */
package com.sdk.getidlib.internal

import androidx.annotation.Keep

@Keep
internal data class Application(
    val application: com.sdk.getidlib.internal.Application.Application
) {
    /**
     * This nested class has the same simple name as its outer class, so the outer property names
     * it by its fully qualified path.
     */
    @Keep
    data class Application(
        val metadata: Metadata,
        val fields: List<Field>,
        val documents: List<Document>,
        val faces: List<Face>,
    ) {
        @Keep
        data class Metadata(
            val flowName: String,
            val labels: Map<String, String>?,
            val externalId: String?,
            val selectedLocale: String
        )

        @Keep
        sealed class Field {
            @Keep
            data class RegularField(
                val fieldType: FieldType,
                val content: String
            ) : Field()

            @Keep
            data class CustomField(
                val category: String,
                val contentType: String,
                val content: String
            ) : Field()
        }

        @Keep
        data class Document(
            val issuingCountry: String?,
            val images: Images,
            val fromGallery: Boolean,
        ) {
            @Keep
            data class Images(
                val front: String,
                val back: String?,
            )
        }

        @Keep
        data class Face(
            val kind: Kind,
            val fileId: String,
            val signature: String?,
        ) {
            @Keep
            enum class Kind {
                SELFIE,
                VIDEO,
                LIVENESS_VIDEO,
                LIVENESS_FULL_FACE
            }
        }
    }
}
