/*
 * Checks the API URL, asks the client for its supported schema versions, gets a token using the
 * key's sdkKey and customerId, then loads the named flow's configuration with that token and
 * returns the token and configuration together in an Output. The steps run in that order. The
 * first failure returns at once, mapped to an InitializationError, so none of the later client
 * calls are made.
 */
package com.sdk.getidlib.internal

import androidx.core.util.PatternsCompat
import com.sdk.getidlib.model.app.auth.AuthInterface
import com.sdk.getidlib.model.app.auth.Key

internal class SDKInitializer(
    val apiUrl: String,
    val auth: AuthInterface,
    val flowName: String,
    val locale: String?
) {

    internal class Output(val token: Token, val configuration: Configuration)

    suspend fun initializeSDK(
        apiClient: InitializationAPIClient,
        schemaVersion: String = "2.0.0"
    ): Result<Output, InitializationError> {
        /**
         * The whole URL must match the web URL pattern, and a mismatch fails before any client
         * call is made.
         */
        if (!PatternsCompat.WEB_URL.matcher(apiUrl).matches()) {
            return Failure(InitializationError.InvalidUrl)
        }
        val schemaResult = apiClient.getSupportedSchemaVersions()
        if (schemaResult is Failure) {
            return Failure(InitializationError.UnsupportedSchemaVersion)
        }
        val schemaVersions = (schemaResult as Success).value
        if (!schemaVersions.contains(schemaVersion)) {
            return Failure(InitializationError.UnsupportedSchemaVersion)
        }

        val key = auth as Key
        val tokenResult = apiClient.getToken(key.sdkKey, key.customerId)
        if (tokenResult is Failure) {
            // Apart from the two named cases, every token error maps to InvalidToken.
            return when (tokenResult.reason) {
                GetTokenError.InvalidKey -> Failure(InitializationError.InvalidKey)
                GetTokenError.ApplicationWithThisCustomerIdAlreadyExists -> Failure(
                    InitializationError.ApplicationWithThisCustomerIdAlreadyExists
                )
                else -> Failure(InitializationError.InvalidToken)
            }
        }
        val token = (tokenResult as Success).value
        /**
         * The configuration request is made with the token just obtained, so it cannot run before
         * getToken succeeds.
         */
        val configurationResult = apiClient.getConfiguration(flowName, token)
        return if (configurationResult is Failure) {
            Failure(InitializationError.ConfigurationNotFound)
        } else {
            val configuration = (configurationResult as Success).value
            Success(Output(token, configuration))
        }

    }

}
