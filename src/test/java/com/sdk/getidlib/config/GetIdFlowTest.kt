package com.sdk.getidlib.config

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.model.app.auth.ProfileData
import com.sdk.getidlib.presentation.activity.GetIdActivity
import com.sdk.getidlib.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import verificationapi.VerificationApiServer

@RunWith(RobolectricTestRunner::class)
class GetIdFlowTest {
    private val server = VerificationApiServer(API_KEY).start()

    @After
    fun tearDown() {
        server.close()
        GetIDSDK.onDestroy()
    }

    private fun start(flowName: String, jwt: String? = null, key: Key? = Key(API_KEY, "customer-1"), locale: String? = null, profileData: ProfileData? = null): GetIdActivity {
        val app = RuntimeEnvironment.getApplication()
        GetIDSDK.startVerificationFlow(app, server.url, flowName, jwt = jwt, key = key, locale = locale, profileData = profileData)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(GetIdActivity::class.java, intent).setup().get()
    }

    @Test
    fun `the flow started with an API key builds its screens and opens the first`() {
        val activity = start("welcome-document-form-thanks", locale = "de-DE")
        val flow = GetIDSDK.repositories.flowRepository
        waitUntil { server.events.any { it["event"] == "verification-flow-start" } }

        assertEquals(
            listOf(Screens.Consent, Screens.ChooseDocumentType, Screens.FrontGuideline, Screens.FrontPhotoDocument, Screens.Form, Screens.ThankYou)
                .map { it.screenKey },
            flow.flows.map { it.screenKey }
        )
        assertEquals(Screens.Consent.screenKey, flow.currentFlow?.screenKey)
        assertEquals("de", activity.presenter.locale)
        assertEquals("Rückseite des Dokuments", Localization.dictionary.document_shared_backHeader_mobile)
        assertEquals(listOf("DEU", "EST"), Localization.dictionary.countries.filter { it.documentTypes != null }.map { it.code })
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertEquals(Color.parseColor("#f4f6fb"), (content.background as ColorDrawable).color)
        assertTrue(server.events.single().containsValue("welcome-document-form-thanks"))
    }

    private companion object {
        const val API_KEY = "test-api-key"
    }
}
