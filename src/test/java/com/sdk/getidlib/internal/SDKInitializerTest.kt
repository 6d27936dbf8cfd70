/*
 * Runs SDKInitializer against the local VerificationApiServer under Robolectric and checks the
 * token and configuration it returns. It also checks the InitializationError reported for each bad
 * input. The ApiClient gets its preferences from the Robolectric application and its base URL from
 * the server, so the server must be started before the client is built.
 */
package com.sdk.getidlib.internal

import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import verificationapi.VerificationApiServer

@RunWith(RobolectricTestRunner::class)
class SDKInitializerTest {
    /**
     * Each test instance starts its own server on a free loopback port, and tearDown stops it.
     */
    private val server = VerificationApiServer(API_KEY).start()
    private val client = ApiClient(AppPreferences(RuntimeEnvironment.getApplication())).apply { setBaseUrl(server.url) }

    @After
    fun tearDown() = server.close()

    /**
     * Each default is a value the server accepts: its key, a configuration file it serves, and a
     * schema version in its list. runBlocking hands the Result straight back to the test.
     */
    private fun initialize(url: String = server.url, key: String = API_KEY, flowName: String = "document-thanks", schemaVersion: String = "2.0.0") =
        runBlocking { SDKInitializer(url, Key(key, "customer-1"), flowName, null).initializeSDK(client, schemaVersion) }

    @Test
    fun `initialization gets a token and the parsed configuration`() {
        val output = (initialize() as Success).value

        // The token is generated afresh on each run, so only that it is non-empty is checked.
        assertTrue(output.token.rawValue.isNotEmpty())
        assertEquals("document-thanks", output.configuration.name)
        assertEquals(listOf(FlowItem.Document::class, FlowItem.Thanks::class), output.configuration.flow.map { it::class })
    }

    @Test
    fun `initialization reports each failure as its error`() {
        // Each call changes one input: a URL that can't be parsed, a schema version the server
        // doesn't list, a key the token request rejects, and a flow with no configuration file.
        assertEquals(Failure(InitializationError.InvalidUrl), initialize(url = "not a url"))
        assertEquals(Failure(InitializationError.UnsupportedSchemaVersion), initialize(schemaVersion = "9.9.9"))
        assertEquals(Failure(InitializationError.InvalidKey), initialize(key = "wrong-key"))
        assertEquals(Failure(InitializationError.ConfigurationNotFound), initialize(flowName = "no-such-flow"))
    }

    private companion object {
        const val API_KEY = "test-api-key"
    }
}
