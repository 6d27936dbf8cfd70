package com.sdk.getidlib.presentation.features.photo_document

import android.content.Context
import android.graphics.Bitmap
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.helpers.getEmpty
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.entity.documents.DocumentData
import com.sdk.getidlib.presentation.global.BasePresenterImpl

/**
 * What the document photo screens share: the preview, the checks of an upload's answer and the way
 * on in the flow.
 */
abstract class BasePhotoDocumentPresenter(
    protected val repository: PhotoRepository,
    protected val documentTypeRepository: DocumentTypeRepository,
    protected val formRepository: FormRepository,
    protected val setupRepository: SetupRepository
) : BasePresenterImpl<PhotoDocumentContract.View>() {
    override lateinit var view: PhotoDocumentContract.View

    abstract fun onRetakeClicked()

    abstract fun onUsePhotoClicked()

    abstract fun isRequestInProgress(): Boolean

    abstract fun saveImage(image: Bitmap, context: Context)

    fun showPreview(image: Bitmap) {
        view.showPreview(image)
        view.changePreviewVisibility(true)
    }

    /**
     * True when every required field type is among the extracted ones, or none is required.
     */
    fun isConsistsRequiredFields(required: List<String>?, extracted: List<String?>?): Boolean =
        required.isNullOrEmpty() || extracted?.containsAll(required) == true

    fun onClickAgree() = navigateToNextFlowScreen()

    /**
     * Fills the fields of the flow's form steps with the document's data, when the form comes after
     * the document and so asked for it.
     */
    fun saveMrz(extractedData: List<DocumentData.ExtractedData>) {
        if (!documentTypeRepository.isPrefillRequired) return
        formRepository.formFields.values.flatten().forEach { field ->
            extractedData.firstOrNull { it.fieldType == field.fieldType }?.content?.let { field.setValue(it) }
        }
    }

    fun showDialogEaAlreadyExists() =
        view.showErrorDialog(Localization.dictionary.errors_verifyData_alreadyExists, String.getEmpty())
}
