package com.sdk.getidlib.model.data.repository.video_recording

/**
 * The duration and phrases of the flow's video step.
 */
class VideoRecordingRepository {
    private var videoDuration: Int = 0
    private var phrases: List<String> = emptyList()

    fun setVideoDuration(duration: Int) {
        videoDuration = duration
    }

    fun setPhrases(phrases: List<String>) {
        this.phrases = phrases
    }
}
