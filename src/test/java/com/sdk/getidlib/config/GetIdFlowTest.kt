/*
 * Runs GetIdActivity under Robolectric against a local VerificationApiServer. Each test starts a
 * flow through GetIDSDK.startVerificationFlow and builds the activity from the intent that call
 * fired. It then waits on the main looper until the server records an event, an error dialog
 * appears or the flow repository fills. The checks cover building the screens, locale fallback,
 * translations and countries, label and external id cleanup, a JWT in place of the token call, a
 * wrong key, profile prefill, and the back and relaunch paths. After each test the server is
 * closed and GetIDSDK.onDestroy is called.
 */
package com.sdk.getidlib.config

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ViewGroup
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.internal.Success
import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.model.app.auth.Label
import com.sdk.getidlib.model.app.auth.ProfileData
import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.model.entity.configuration.CountriesDocumentTypes
import com.sdk.getidlib.model.entity.configuration.Fields
import com.sdk.getidlib.model.entity.configuration.Flow
import com.sdk.getidlib.model.entity.countries.Country
import com.sdk.getidlib.presentation.activity.GetIdActivity
import com.sdk.getidlib.waitUntil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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
class GetIdFlowTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own running server.
     */
    private val server = VerificationApiServer(API_KEY).start()

    @After
    fun tearDown() {
        server.close()
        GetIDSDK.onDestroy()
    }

    /**
     * Starts a flow the way an app would and returns the activity built from the intent it fired;
     * by default it uses the server's own API key.
     */
    private fun start(
        flowName: String,
        jwt: String? = null,
        key: Key? = Key(API_KEY, "customer-1"),
        locale: String? = null,
        label: Label? = null,
        externalId: String? = null,
        profileData: ProfileData? = null
    ): GetIdActivity {
        val app = RuntimeEnvironment.getApplication()
        GetIDSDK.startVerificationFlow(app, server.url, flowName, jwt, key, locale, label, externalId, profileData)
        // The intent comes from startVerificationFlow, and setup() takes the activity through
        // create, start and resume.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(GetIdActivity::class.java, intent).setup().get()
    }

    @Test
    fun `the flow started with an API key builds its screens and opens the first`() {
        // The blank label key and the padded external id are there to test the cleanup that the
        // sent event shows below.
        val activity = start("welcome-document-form-thanks", locale = "de-DE", label = Label(mapOf("plan" to "gold", " " to "blank")), externalId = " ext-7 ")
        val flow = GetIDSDK.repositories.flowRepository
        waitUntil { server.events.any { it["event"] == "verification-flow-start" } }

        assertEquals(
            listOf(Screens.Consent, Screens.ChooseDocumentType, Screens.FrontGuideline, Screens.FrontPhotoDocument, Screens.Form, Screens.ThankYou)
                .map { it.screenKey },
            flow.flows.map { it.screenKey }
        )
        assertEquals(Screens.Consent.screenKey, flow.currentFlow?.screenKey)
        // The "de-DE" passed in comes down to the language code "de".
        assertEquals("de", activity.presenter.locale)
        assertEquals("Rückseite des Dokuments", Localization.dictionary.document_shared_backHeader_mobile)
        assertEquals(listOf("DEU", "EST"), Localization.dictionary.countries.filter { it.documentTypes != null }.map { it.code })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // The content's first child is the activity's container, and its background comes from the
        // configured colour.
        assertEquals(Color.parseColor("#f4f6fb"), (content.background as ColorDrawable).color)
        val event = server.events.single()
        // The event drops the blank label key and trims the external id to "ext-7".
        assertEquals(listOf("welcome-document-form-thanks", "de", "ext-7", mapOf("plan" to "gold")), listOf(event["flowName"], event["locale"], event["externalId"], event["labels"]))
    }

    /**
     * The message of the most recent dialog, or null when no dialog has been shown.
     */
    private fun errorShown(): CharSequence? =
        (ShadowAlertDialog.getLatestDialog() as AlertDialog?)?.let { shadowOf(it).message }

    @Test
    fun `each form step keeps its own fields and each country its own document types`() {
        val activity = start("document-thanks")
        waitUntil { GetIDSDK.repositories.flowRepository.currentFlow != null }

        // Form steps built one after the other, so that some fall in the same millisecond.
        val forms = List(10) { Flow("form", fields = listOf(Fields("first-name", null, null))) }
        // saveSteps is called directly with one document step and ten form steps that have the
        // same field.
        activity.presenter.saveSteps(listOf(Flow("document", countriesDocumentTypes = listOf(CountriesDocumentTypes("co", listOf("passport"))))) + forms)
        activity.presenter.mapData(JSONObject(mapOf("x_countries_DEU" to "Germany", "x_countries_co" to "Colombia")))

        // Ten entries mean that no form step overwrote another, even when two were built in the
        // same millisecond.
        assertEquals(10, GetIDSDK.repositories.formRepository.formFields.size)
        // Countries keep the order of the mapped keys, and only "co", which the document step
        // lists, gets document types.
        assertEquals(listOf(Country("Germany", "DEU"), Country("Colombia", "co", listOf("passport"))), Localization.dictionary.countries)
    }

    @Test
    fun `a failed country translation call shows an error instead of crashing`() {
        start("document-thanks")
        // The main looper runs task by task until the steps are built, before the country call.
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (GetIDSDK.repositories.flowRepository.flows.isEmpty()) {
            check(System.currentTimeMillis() < deadline)
            // isIdle means no task is due yet, so the loop sleeps while the work off the main
            // thread goes on.
            if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        }
        // Closing the server here makes the next call fail.
        server.close()
        waitUntil { errorShown() != null }

        // No screen became current, so the flow did not start after the failure.
        assertNull(GetIDSDK.repositories.flowRepository.currentFlow)
    }

    @Test
    fun `a given JWT skips the token call`() {
        // A separate client fetches a real token so the flow can be started with a JWT and no key.
        val client = ApiClient(AppPreferences(RuntimeEnvironment.getApplication())).apply { setBaseUrl(server.url) }
        val token = (runBlocking { client.getToken(API_KEY, "jwt-customer") } as Success).value.rawValue

        start("document-thanks", jwt = token, key = null)
        waitUntil { server.events.any { it["event"] == "verification-flow-start" } }

        // With no key given, the customer id in the event can only have come from the token.
        assertEquals("jwt-customer", server.events.single()["customerId"])
    }

    @Test
    fun `a wrong API key stops the flow with an error shown`() {
        start("document-thanks", key = Key("wrong-key", "customer-1"))
        waitUntil { errorShown() != null }

        // The error text carries the HTTP status 401.
        assertTrue(errorShown()!!.contains("401"))
        // No steps were built after the rejected key.
        assertTrue(GetIDSDK.repositories.flowRepository.flows.isEmpty())
    }

    @Test
    fun `a locale the server lacks falls back to English`() {
        val activity = start("document-thanks", locale = "fr-FR")
        waitUntil { GetIDSDK.repositories.flowRepository.currentFlow != null }

        // "fr" is not on the server, so "en" is used and the English texts load.
        assertEquals("en", activity.presenter.locale)
        assertEquals("Back side of the document", Localization.dictionary.document_shared_backHeader_mobile)
    }

    @Test
    fun `profile data prefills the form step and keeps what it does not match`() {
        start("welcome-document-form-thanks", profileData = ProfileData(mapOf("first-name" to "Anna", "email" to "anna@example.com")))
        val forms = GetIDSDK.repositories.formRepository
        waitUntil { forms.formFields.isNotEmpty() }

        val fields = forms.formFields.values.single()
        // Only first-name matched a form field, so the other two fields stay empty.
        assertEquals(listOf("Anna", "", ""), fields.map { it.value })
        // The email entry found no field and stays in profileData.
        assertEquals(listOf("email"), forms.profileData?.map { it.fieldType })
    }

    @Test
    fun `back press on the last screen finishes the flow`() {
        val activity = start("document-thanks")
        waitUntil { GetIDSDK.repositories.flowRepository.currentFlow != null }
        // Opening the back-photo screen puts exactly one entry on the back stack.
        activity.openScreen(ScreenFlowItem(Screens.BackPhotoDocument.screenKey))
        waitUntil { activity.fragmentManager.backStackEntryCount == 1 }

        // The presenter receives a depth of 1 here, and the test expects the flow to end.
        activity.onBackPressed()

        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the activity opened without a start takes the relaunch path`() {
        // No intent and no GetIDSDK.start means onCreate finds no initialised flow and finishes.
        val activity = Robolectric.buildActivity(GetIdActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        // Nothing was sent to the server.
        assertTrue(server.events.isEmpty())
    }

    private companion object {
        /**
         * The server and the default key share this value, so every test authenticates unless it
         * passes another key.
         */
        const val API_KEY = "test-api-key"
    }
}
