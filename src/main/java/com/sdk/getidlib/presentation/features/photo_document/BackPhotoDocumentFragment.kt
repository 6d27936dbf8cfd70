/*
 * Builds the back-photo screen in code: a preview image, retake and use-photo buttons, a
 * take-photo button that opens the system camera, and a hidden progress bar. A camera result
 * carrying a bitmap goes to the presenter, which saves it and then shows the preview. Showing the
 * preview swaps the take button for the retake and use buttons. Taps go to
 * BackPhotoDocumentPresenter. Navigation, errors and dialogs go through to the hosting
 * GetIdActivity. The presenter's onStart and onStop follow the fragment's own.
 */
package com.sdk.getidlib.presentation.features.photo_document

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.ThemeInstance
import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.presentation.activity.GetIdActivity
import com.sdk.getidlib.ui.common.ActionBarMode

/**
 * The screen that takes the photo of the document's back side and uploads it.
 */
@Suppress("DEPRECATION")
internal class BackPhotoDocumentFragment : Fragment(), PhotoDocumentContract.View {
    private lateinit var presenter: BackPhotoDocumentPresenter
    private lateinit var preview: ImageView
    private lateinit var takePhotoButton: Button
    private lateinit var retakeButton: Button
    private lateinit var usePhotoButton: Button
    private lateinit var loading: ProgressBar

    /**
     * The cast fails if the fragment is hosted by any other activity.
     */
    private val getIdActivity get() = activity as GetIdActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = GetIDSDK.repositories
        presenter = BackPhotoDocumentPresenter(
            sdk.photoRepository,
            sdk.documentTypeRepository,
            sdk.formRepository,
            sdk.setupRepository
        )
        // The view is attached before any lifecycle call can reach the presenter.
        presenter.view = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is null when the theme or its text colour is missing, and the buttons then keep
        // their default text colour.
        val textColor = GetIdActivity.parseColor(ThemeInstance.theme?.primaryTextColor)
        fun button(text: String, onClick: () -> Unit) = Button(activity).apply {
            this.text = text
            textColor?.let { setTextColor(it) }
            setOnClickListener { onClick() }
        }
        preview = ImageView(activity).apply { adjustViewBounds = true }
        // ACTION_IMAGE_CAPTURE without an output extra returns only a small bitmap in the result's
        // "data" extra, which onActivityResult reads.
        takePhotoButton = button(Localization.dictionary.global_shared_makePhoto) {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST)
        }
        retakeButton = button(Localization.dictionary.global_shared_retake) { presenter.onRetakeClicked() }
        usePhotoButton = button(Localization.dictionary.global_shared_usePhoto_mobile) {
            // A tap while an upload is still running is dropped, so a second tap does not start a
            // second upload.
            if (!presenter.isRequestInProgress()) presenter.onUsePhotoClicked()
        }
        loading = ProgressBar(activity).apply { visibility = View.GONE }
        // The screen starts in the take-photo state: preview, retake and use are hidden, and take
        // is shown.
        changePreviewVisibility(false)
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            listOf(preview, takePhotoButton, retakeButton, usePhotoButton, loading).forEach { addView(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Back mode is set again on every start, whatever the previous screen had set.
        getIdActivity.presenter.changeToolbarMode(ActionBarMode.BACK)
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This is null when the camera was cancelled or returned no bitmap, and then nothing
        // happens.
        val photo = data?.extras?.get("data") as? Bitmap
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK && photo != null) {
            // The image goes to saveImage with the activity as context before the preview is
            // shown.
            presenter.saveImage(photo, activity)
            presenter.showPreview(photo)
        }
    }

    override fun changeTitleToolbar(title: String) {
        activity.actionBar?.title = title
    }

    override fun showPreview(image: Bitmap) = preview.setImageBitmap(image)

    /**
     * Retake and use copy the preview's visibility and take gets the opposite, so only one of the
     * two states is on screen.
     */
    override fun changePreviewVisibility(isVisible: Boolean) {
        preview.visibility = if (isVisible) View.VISIBLE else View.GONE
        retakeButton.visibility = preview.visibility
        usePhotoButton.visibility = preview.visibility
        takePhotoButton.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    override fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loading.visibility = View.GONE
    }

    override fun showErrorDialog(title: String, message: String) = getIdActivity.showDialog(title, message)

    override fun showError(message: String) = getIdActivity.showError(message)

    override fun openScreen(screen: ScreenFlowItem) = getIdActivity.openScreen(screen)

    override fun goBack() = getIdActivity.goBack()

    override fun finishFlow() = getIdActivity.finishFlow()

    private companion object {
        // Checked in onActivityResult to tell this camera request apart from other results.
        const val CAMERA_REQUEST = 201
    }
}
