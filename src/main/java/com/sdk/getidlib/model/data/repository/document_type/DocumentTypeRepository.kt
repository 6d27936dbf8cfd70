package com.sdk.getidlib.model.data.repository.document_type

import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.entity.documents.DocumentData
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The document step's settings, the file ids of uploaded sides, and the upload itself.
 */
class DocumentTypeRepository internal constructor(
    private val apiClient: ApiClient,
    private val photoRepository: PhotoRepository
) {
    var frontId: String? = null
    var backId: String? = null
    private var allowDocumentPhotosFromGallery = false
    private var showGuideline = true
    private var requiredFields: List<String>? = null
    var isPrefillRequired = false
        private set

    fun saveAllowDocumentPhotosFromGallery(allow: Boolean) {
        allowDocumentPhotosFromGallery = allow
    }

    fun setShowGuideline(show: Boolean) {
        showGuideline = show
    }

    fun setRequiredFields(fields: List<String>) {
        requiredFields = fields
    }

    fun getRequiredFields() = requiredFields

    fun setPrefillRequired(isRequired: Boolean) {
        isPrefillRequired = isRequired
    }

    /**
     * Uploads the sides held: the front by the file id of an earlier upload, the back as the stored
     * photo or, without one, by its file id. [DocumentData.responseCode] is the HTTP status.
     */
    suspend fun sendDocument(): DocumentData {
        val parts = mutableListOf<MultipartBody.Part>()
        frontId?.let { parts.add(MultipartBody.Part.createFormData("frontId", it)) }
        val backPhoto = photoRepository.backDocumentMedia
        when {
            backPhoto != null -> parts.add(
                MultipartBody.Part.createFormData("back", backPhoto.name, backPhoto.asRequestBody("image/jpeg".toMediaType()))
            )
            backId != null -> parts.add(MultipartBody.Part.createFormData("backId", backId!!))
        }
        val response = apiClient.api.sendDocument(parts)
        return (response.body() ?: DocumentData()).apply { responseCode = response.code() }
    }
}
