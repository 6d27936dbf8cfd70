/*
 * Names the verification flow's screens, each paired with the lower-case key string that stands
 * for that screen.
 */
package com.sdk.getidlib.app.common.objects

enum class Screens(val screenKey: String) {
    Consent("consent"),
    Form("form"),
    ChooseDocumentType("choose_document_type"),
    PickDocumentImage("pick_document_image"),
    FrontGuideline("front_guideline"),
    FrontPhotoDocument("front_photo_document"),
    BackPhotoDocument("back_photo_document"),
    SelfieGuideline("selfie_guideline"),
    Selfie("selfie"),
    LivenessCheck("liveness_check"),
    VideoRecording("video_recording"),
    VideoRecordingPreview("video_recording_preview"),
    ThankYou("thank_you")
}
