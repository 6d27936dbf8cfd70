/*
 * Adds what a document photo screen needs on top of the common view: a toolbar title, the preview
 * and its visibility, loading, and titled error dialogs.
 */
package com.sdk.getidlib.presentation.features.photo_document

import android.graphics.Bitmap
import com.sdk.getidlib.presentation.global.BaseContract

interface PhotoDocumentContract {
    interface View : BaseContract.View {
        fun changeTitleToolbar(title: String)
        fun showPreview(image: Bitmap)
        fun changePreviewVisibility(isVisible: Boolean)
        fun showLoading()
        fun hideLoading()
        fun showErrorDialog(title: String, message: String)
    }
}
