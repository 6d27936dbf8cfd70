/*
 * Drives the back-photo document screen end to end under Robolectric. Each test starts the SDK
 * flow against the local VerificationApiServer, builds GetIdActivity from the intent the SDK
 * started, and waits for the front-photo screen. It then plays the part of a finished front upload
 * by putting a file id in both the server's files and the document type repository, opens the back
 * screen, takes a photo through a faked camera result and presses "Use photo". Assertions read the
 * SDK repositories, the activity's dialogs and title, and what the server recorded. tearDown stops
 * the server and calls GetIDSDK.onDestroy so the next test starts from fresh SDK state.
 */
package com.sdk.getidlib.presentation.features.photo_document

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.button
import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.model.app.auth.AcceptableDocuments
import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.model.app.document.DocumentEnum
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.presentation.activity.GetIdActivity
import com.sdk.getidlib.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import verificationapi.VerificationApiServer

@RunWith(RobolectricTestRunner::class)
class BackPhotoDocumentTest {
    /**
     * The server answers events from "existing-customer" with 409.
     */
    private val server = VerificationApiServer(API_KEY, customersWithApplication = setOf("existing-customer")).start()
    private lateinit var activity: GetIdActivity
    /**
     * This is a getter, so the repositories are read at each use rather than when the test is
     * constructed, which is before startVerificationFlow runs.
     */
    private val sdk get() = GetIDSDK.repositories

    @After
    fun tearDown() {
        server.close()
        GetIDSDK.onDestroy()
    }

    /**
     * Starts the flow and, once it is on the front photo, opens the back-photo screen as the front
     * one does after its upload, whose file id the server holds.
     */
    private fun openBackPhotoScreen(flowName: String, acceptableDocuments: AcceptableDocuments? = null, customerId: String = "customer-1"): View {
        val app = RuntimeEnvironment.getApplication()
        GetIDSDK.startVerificationFlow(app, server.url, flowName, key = Key(API_KEY, customerId), acceptableDocuments = acceptableDocuments)
        // nextStartedActivity is the intent that startVerificationFlow launched, and setup() takes
        // the activity through create, start and resume.
        activity = Robolectric.buildActivity(GetIdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The repositories are touched only once the flow has reached the front-photo screen.
        waitUntil { sdk.flowRepository.currentFlow?.screenKey == Screens.FrontPhotoDocument.screenKey }
        // The id must exist in the server's files, because the server rejects an unknown frontId
        // with 400.
        server.files[FRONT_ID] = byteArrayOf(1)
        sdk.documentTypeRepository.frontId = FRONT_ID
        activity.openScreen(ScreenFlowItem(Screens.BackPhotoDocument.screenKey))
        // The fragment's view exists only after its transaction has run, so the test waits for it
        // before returning it.
        waitUntil { activity.fragmentManager.findFragmentByTag(Screens.BackPhotoDocument.screenKey)?.view != null }
        return activity.fragmentManager.findFragmentByTag(Screens.BackPhotoDocument.screenKey).view!!
    }

    /**
     * Takes a photo with the camera app and shows it in the preview.
     */
    private fun takePhoto(screen: View) {
        screen.button("Take photo").performClick()
        // The screen is expected to have asked for a result from an image-capture intent, and that
        // request is answered below.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val photo = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 90, 160)) }
        // The photo is returned in the "data" extra, the small bitmap a camera app sends back when
        // no output URI is given.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
    }

    /**
     * The preview is taken to be the first child of the screen's root, and it counts as shown when
     * visible.
     */
    private fun previewShown(screen: View) = ((screen as ViewGroup).getChildAt(0) as ImageView).visibility == View.VISIBLE

    /**
     * Gives null while no dialog has been shown.
     */
    private fun latestDialogTitle(): CharSequence? =
        (ShadowAlertDialog.getLatestDialog() as AlertDialog?)?.let { shadowOf(it).title }

    @Test
    fun `a photo taken and used is uploaded, accepted, prefills the form and the flow goes on`() {
        val screen = openBackPhotoScreen("document-form-thanks")
        takePhoto(screen)
        assertTrue(previewShown(screen))

        screen.button("Use photo").performClick()
        // Reaching the form screen means the upload was accepted and the flow moved on.
        waitUntil { sdk.flowRepository.currentFlow?.screenKey == Screens.Form.screenKey }

        // The front id stays as set, and the back id is a new id the server stored.
        assertEquals(FRONT_ID, sdk.documentTypeRepository.frontId)
        assertTrue(sdk.documentTypeRepository.backId in server.files)
        // The single form's fields are expected to be filled from the OCR result, with the third
        // field left empty.
        assertEquals(listOf("ERIKA", "MUSTERMANN", ""), sdk.formRepository.formFields.values.single().map { it.value })
        assertEquals("Back side of the document", activity.actionBar?.title)
        // The server is expected to have recorded an event for the "back" screen.
        assertTrue(server.events.any { it["screen"] == "back" })
    }

    @Test
    fun `an undecodable photo shows the bad-request dialog and clears the preview`() {
        val screen = openBackPhotoScreen("document-thanks")
        takePhoto(screen)
        // The saved photo is overwritten with three bytes that aren't an image, so the server
        // can't read it and answers 400.
        sdk.photoRepository.backDocumentMedia!!.writeBytes(byteArrayOf(1, 2, 3))

        screen.button("Use photo").performClick()
        waitUntil { latestDialogTitle() != null }

        assertEquals("The photo could not be read", latestDialogTitle())
        // After the error the saved photo is cleared and the preview is hidden.
        assertNull(sdk.photoRepository.backDocumentMedia)
        assertTrue(!previewShown(screen))
    }

    @Test
    fun `a document of a country the host excludes shows the unacceptable-country dialog`() {
        // The host accepts only Estonian ID cards, so the uploaded document is expected to be
        // rejected by country.
        val screen = openBackPhotoScreen("document-thanks", AcceptableDocuments(mapOf("EST" to listOf(DocumentEnum.ID_CARD))))
        takePhoto(screen)

        screen.button("Use photo").performClick()
        waitUntil { latestDialogTitle() != null }

        assertEquals("Documents of this country are not accepted", latestDialogTitle())
        // The flow is expected to be back on the front-photo screen.
        assertEquals(Screens.FrontPhotoDocument.screenKey, sdk.flowRepository.currentFlow?.screenKey)
    }

    @Test
    fun `a document without a required field sends the user back to retake`() {
        // This flow is expected to need a field that the upload's OCR result doesn't fill.
        val screen = openBackPhotoScreen("document-personal-number-thanks")
        takePhoto(screen)

        screen.button("Use photo").performClick()
        waitUntil { server.files.isNotEmpty() && !previewShown(screen) }

        // The saved photo and the back id are both cleared, and the flow returns to the
        // front-photo screen for a retake.
        assertNull(sdk.photoRepository.backDocumentMedia)
        assertNull(sdk.documentTypeRepository.backId)
        assertEquals(Screens.FrontPhotoDocument.screenKey, sdk.flowRepository.currentFlow?.screenKey)
    }

    @Test
    fun `an upload that cannot reach the API shows an error`() {
        val screen = openBackPhotoScreen("document-thanks")
        takePhoto(screen)
        // Closing the server after the photo is taken makes the upload's connection fail.
        server.close()

        screen.button("Use photo").performClick()
        waitUntil { ShadowAlertDialog.getLatestDialog() != null }

        assertEquals("Ooops: Something else went wrong", shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).message)
    }

    @Test
    fun `opening the screen for a customer who already has an application shows it`() {
        // Opening the screen alone is expected to send an event. The server answers it with 409
        // for this customer, which shows this dialog.
        openBackPhotoScreen("document-thanks", customerId = "existing-customer")
        waitUntil { latestDialogTitle() != null }

        assertEquals("An application for this customer already exists", latestDialogTitle())
    }

    private companion object {
        const val API_KEY = "test-api-key"
        const val FRONT_ID = "front-file-id"
    }
}
