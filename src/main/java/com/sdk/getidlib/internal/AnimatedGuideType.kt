package com.sdk.getidlib.internal

/**
 * Five guide variants: front, back, single, front or single, and selfie.
 */
enum class AnimatedGuideType {
    FRONT,
    BACK,
    SINGLE,
    FRONT_OR_SINGLE,
    SELFIE
}
