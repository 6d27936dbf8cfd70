/*
 * Creates one verification flow's repositories in dependency order, so that a single ApiClient and
 * a single PhotoRepository are shared by the repositories that need them.
 */
package com.sdk.getidlib.config

import android.content.Context
import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.events.EventsRepository
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.liveness.LivenessRepository
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.data.repository.video_recording.VideoRecordingRepository

/**
 * The state of one verification flow, shared by its screens.
 */
internal class SdkRepositories(context: Context) {
    /**
     * Property initialisers run top to bottom, so each dependency must be declared above the
     * repository that uses it; the ApiClient reads the JWT from these preferences on every
     * request.
     */
    val appPreferences = AppPreferences(context)
    /**
     * One client for the whole flow: a base URL set through SetupRepository also applies to
     * document uploads and events.
     */
    val apiClient = ApiClient(appPreferences)
    val setupRepository = SetupRepository(apiClient)
    val flowRepository = FlowRepository()
    val formRepository = FormRepository()
    val photoRepository = PhotoRepository()
    val documentTypeRepository = DocumentTypeRepository(apiClient, photoRepository)
    val livenessRepository = LivenessRepository()
    val videoRecordingRepository = VideoRecordingRepository()
    val eventsRepository = EventsRepository(apiClient, setupRepository)
}
