// The README's example: does a host app's part, starting the verification flow against the API
// replacement from stubs/, and prints what the flow got. Run it with `mvn -B test -Dtest=HostExample`.
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.sdk.getidlib.app.common.objects.ThemeInstance
import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.presentation.activity.GetIdActivity
import com.sdk.getidlib.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import verificationapi.VerificationApiServer

@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        VerificationApiServer(apiKey = "example-api-key").start().use { server ->
            // The host's part: start the flow.
            val app = RuntimeEnvironment.getApplication()
            GetIDSDK.startVerificationFlow(
                app, server.url, "welcome-document-form-thanks",
                key = Key("example-api-key", "example-customer"), locale = "de-DE"
            )

            // Android opens the SDK's activity; here Robolectric does.
            val activity = Robolectric.buildActivity(GetIdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val flow = GetIDSDK.repositories.flowRepository
            waitUntil { flow.currentFlow != null }

            val background = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).background as ColorDrawable
            println("Screens built:   ${flow.flows.map { it.screenKey }}")
            println("Current screen:  ${flow.currentFlow?.screenKey}")
            println("Chosen locale:   ${activity.presenter.locale}")
            println("Theme:           ${ThemeInstance.theme}")
            println("Background set:  #%06x".format(background.color and 0xffffff))
            GetIDSDK.onDestroy()
        }
    }
}
