/*
 * Wraps one Step naming a stage of the flow, such as consent, document capture, liveness, NFC or
 * video. As a data class, events with equal steps compare equal.
 */
package com.sdk.getidlib.internal

internal data class Event(val step: Step) {
    enum class Step {
        CONSENT,
        FORM,
        DOCUMENT_TYPE,
        DOCUMENT_SOURCE_CHOICE,
        DOCUMENT_FROM_GALLERY,
        FRONT,
        BACK,
        SINGLE,
        FRONT_OR_SINGLE,
        LIVENESS,
        SELFIE,
        LOADING,
        NFC,
        VIDEO,
        VIDEO_PREVIEW,
        VIDEO_THANKS,
        THANKS,
        FRONT_GUIDE,
        BACK_GUIDE,
        FRONT_OR_SINGLE_GUIDE,
        SINGLE_GUIDE,
        SELFIE_GUIDE
    }
}
