package com.sdk.getidlib.internal

/**
 * The verification API calls that SDKInitializer needs before a flow can start.
 */
internal interface InitializationAPIClient {
    suspend fun getSupportedSchemaVersions(): Result<List<String>, APIClientError>

    suspend fun getToken(sdkKey: String, customerId: String?): Result<Token, GetTokenError>

    suspend fun getConfiguration(flowName: String, token: Token): Result<Configuration, GetConfigurationError>
}
