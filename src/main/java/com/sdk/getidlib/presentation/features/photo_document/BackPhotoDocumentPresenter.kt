/*
 * Drives the back-side photo step of document capture. It restores a previously saved back image
 * as a preview and saves each newly captured image to a file whose path goes back into the photo
 * repository. When the user accepts the photo, it sends the document through handleRequest and
 * branches on the response code and the server's side conclusion. Usable results are checked for
 * required fields and against the server and client acceptable-document lists before file ids are
 * stored and onClickAgree runs. Other results clear the image through onRetakeClicked, usually
 * with an error dialog.
 */
package com.sdk.getidlib.presentation.features.photo_document

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.app.utils.FileEncodeUtils
import com.sdk.getidlib.helpers.getEmpty
import com.sdk.getidlib.internal.AcceptableDocumentsFilter
import com.sdk.getidlib.internal.DocumentType
import com.sdk.getidlib.internal.OCRResult
import com.sdk.getidlib.internal.Result
import com.sdk.getidlib.internal.Success
import com.sdk.getidlib.internal.UploadFileError
import com.sdk.getidlib.internal.UploadedDocument
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.photo.PhotoRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.entity.documents.DocumentSidesConclusionEnum

class BackPhotoDocumentPresenter(
    repository: PhotoRepository,
    documentTypeRepository: DocumentTypeRepository,
    formRepository: FormRepository,
    setupRepository: SetupRepository
): BasePhotoDocumentPresenter(repository, documentTypeRepository, formRepository, setupRepository) {
    override var flowScreen: String? = Screens.BackPhotoDocument.screenKey
    override var eventScreenName: String? = "back"
    /**
     * Current back-side bitmap, or null when nothing is saved, after a retake, or when decoding
     * fails.
     */
    private var imageBackSide: Bitmap? = null
    private var isRequestInProgress = false

    init {
        // Restores the image captured earlier so the preview can be shown on start. It stays null
        // when decodeFile cannot decode the file.
        imageBackSide = BitmapFactory.decodeFile(repository.backDocumentMedia?.path)
    }

    override fun onStart() {
        super.onStart()
        // The preview is shown only when an image exists; otherwise the view is left in capture
        // mode.
        imageBackSide?.let {
            showPreview(it)
        }
        view.changeTitleToolbar(Localization.dictionary.document_shared_backHeader_mobile)
        // The lambda is handed to sendStatusOpenedScreen, and that repository decides when the
        // already-exists dialog appears.
        eventsRepository.sendStatusOpenedScreen(eventScreenName!!) {
            showDialogEaAlreadyExists()
        }
    }

    /**
     * Clears the local bitmap and the stored media path together, so neither preview nor upload
     * can reuse the discarded image.
     */
    override fun onRetakeClicked() {
        imageBackSide = null

        repository.onUpdateBackDocumentMedia(null)
        view.changePreviewVisibility(false)
    }

    override fun onUsePhotoClicked() {
        // The filter and both category lists are prepared before the request, so the success
        // callback can check the OCR result against them.
        val acceptableDocumentsFilter = AcceptableDocumentsFilter()
        val serverDocumentsCategories =
            setupRepository.getAcceptableDocumentsFromServer()
        val localDocumentsCategories =
            setupRepository.getAcceptableDocumentsFromClient()

        view.showLoading()
        // Set before the call and cleared at the end of the success callback, so
        // isRequestInProgress reports true while the upload runs.
        isRequestInProgress = true
        handleRequest(
            true,
            call = { documentTypeRepository.sendDocument() },
            success = {
                if (it?.responseCode in 200..299) {
                    when (it?.conclusion) {
                        // These four conclusions, including DIFFERENT_DOCUMENTS and
                        // FRONT_SIDE_MISSING, are treated as usable and go on to the
                        // required-field check.
                        DocumentSidesConclusionEnum.ALL_SIDES_PROVIDED.value,
                        DocumentSidesConclusionEnum.OK.value,
                        DocumentSidesConclusionEnum.DIFFERENT_DOCUMENTS.value,
                        DocumentSidesConclusionEnum.FRONT_SIDE_MISSING.value -> {
                            val requiredFields = documentTypeRepository.getRequiredFields()
                            // Only fields with non-empty content count. For example, a field whose
                            // content is "" is dropped before the required-field comparison.
                            val extractedData =
                                it!!.extractedData?.filter { !it.content.isNullOrEmpty() }?.map { it.fieldType }
                            val isConsistsRequiredFields =
                                isConsistsRequiredFields(requiredFields, extractedData)

                            if (isConsistsRequiredFields) {
                                //proceed
                                val fileIDs = UploadedDocument.FileIDs(it.fileIds?.front, it.fileIds?.back)
                                // A null conclusion is looked up as "ok", and an unmatched string
                                // also falls back to OK.
                                val conclusion = UploadedDocument.Conclusion.getConclusion(it.conclusion ?: "ok")
                                    ?: UploadedDocument.Conclusion.OK
                                val ocrResult = OCRResult(
                                    it.issuingCountry,
                                    DocumentType.getDocumentType(it.documentType)
                                )
                                val uploadedDocument = UploadedDocument(fileIDs, conclusion, ocrResult, null)
                                val documentsErrors: Result<UploadedDocument, UploadFileError> =
                                    acceptableDocumentsFilter.check(
                                        uploadedDocument,
                                        serverDocumentsCategories,
                                        localDocumentsCategories
                                    )

                                // The result is cast to Success, and the conclusion it carries
                                // after filtering selects the outcome.
                                when ((documentsErrors as Success).value.conclusion) {
                                    UploadedDocument.Conclusion.UNACCEPTABLE_DOCUMENT_TYPE -> {
                                        showAcceptableDocumentsError()
                                    }

                                    UploadedDocument.Conclusion.UNACCEPTABLE_COUNTRY -> {
                                        showAcceptableCountryError()
                                    }

                                    UploadedDocument.Conclusion.OK -> {
                                        //proceed to next screen
                                        documentTypeRepository.frontId = it.fileIds?.front
                                        documentTypeRepository.backId = it.fileIds?.back
                                        onClickAgree()
                                    }
                                    else -> {
                                        //retake photo
                                        onRetakeClicked()
                                    }
                                }
                            } else {
                                //retake photo
                                onRetakeClicked()
                            }
                        }
                        DocumentSidesConclusionEnum.BACK_SIDE_MISSING.value -> {
                            view.showErrorDialog(Localization.dictionary.document_errors_missingBackSide,
                                Localization.dictionary.global_shared_pleaseRetake)

                            // The dialog is shown first and the image is then cleared, so the user
                            // retakes the back side.
                            onRetakeClicked()
                        }
                        DocumentSidesConclusionEnum.UNACCEPTABLE_DOCUMENT_TYPE.value -> {
                            showAcceptableDocumentsError()
                        }
                        // Photo issues and unknown sides get the same handling: clear the image,
                        // then show the no-document message.
                        DocumentSidesConclusionEnum.PHOTO_ISSUES.value -> {
                            onRetakeClicked()
                            view.showErrorDialog(
                                Localization.dictionary.document_badPhoto_noDocument,
                                Localization.dictionary.global_shared_pleaseRetake
                            )
                        }
                        DocumentSidesConclusionEnum.UNKNOWN_SIDES.value -> {
                            onRetakeClicked()
                            view.showErrorDialog(
                                Localization.dictionary.document_badPhoto_noDocument,
                                Localization.dictionary.global_shared_pleaseRetake
                            )
                        }
                    }

                    // Runs for every 2xx response that carries extracted data, whichever branch
                    // was taken above, including retakes and conclusions that match no branch.
                    it?.extractedData?.let { saveMrz(it) }
                } else {
                    //bad request
                    when (it?.responseCode) {
                        // A 400 clears the image and shows the bad-request dialog. Any other
                        // non-2xx code, or a null response, shows a generic error and keeps the
                        // image.
                        400 -> {
                            //retake photo
                            onRetakeClicked()
                            view.showErrorDialog(Localization.dictionary.errors_shared_badRequest,
                                Localization.dictionary.global_shared_pleaseRetake)
                        }
                        else -> view.showError("Ooops: Something else went wrong")
                    }
                }

                view.hideLoading()
                isRequestInProgress = false
            }
        )
    }

    override fun isRequestInProgress(): Boolean = isRequestInProgress

    /**
     * Clears the photo first, then shows the unacceptable-type message with an empty second text.
     */
    private fun showAcceptableDocumentsError() {
    //retake photo
        onRetakeClicked()
        view.showErrorDialog(Localization.dictionary.document_errors_unacceptableDocumentType,
            String.getEmpty())
    }

    /**
     * Same pattern as the document-type error, but with the unacceptable-country message.
     */
    private fun showAcceptableCountryError() {
        onRetakeClicked()
        view.showErrorDialog(Localization.dictionary.document_errors_unacceptableCountry,
            String.getEmpty())
    }

    override fun saveImage(image: Bitmap, context: Context) {
        // The scaled bitmap replaces the current preview image and is also what gets written to
        // disk.
        imageBackSide = FileEncodeUtils().scaleDocumentImage(image)

        imageBackSide?.let {
            // Writes the image under the app's filesDir as document_image_back. The returned path
            // is recorded so a later presenter can decode it in init. If scaling yields null, no
            // file is written and the stored path is left unchanged.
            val path =  FileEncodeUtils().getImageFile(context.filesDir.absolutePath + "/document_image_back", it)
            repository.onUpdateBackDocumentMedia(path)
        }
    }
}
