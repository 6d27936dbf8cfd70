/*
 * Models an uploaded selfie as its file id plus a conclusion whose raw string maps onto an enum
 * value.
 */
package com.sdk.getidlib.internal

internal data class UploadedSelfie(
    val fileId: String,
    val conclusion: Conclusion
) {
    enum class Conclusion(val rawValue: String) {
        OK("ok"),
        NO_FACE("no-face"),
        MULTIPLE_FACES("multiple-faces");

        internal companion object {
            /**
             * Only an exact match counts; any other string yields null.
             */
            fun getConclusion(rawValue: String): Conclusion? {
                return values().firstOrNull { it.rawValue == rawValue }
            }
        }
    }
}
