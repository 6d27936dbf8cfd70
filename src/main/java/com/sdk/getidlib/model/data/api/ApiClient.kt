/*
 * Talks to the verification API through a Retrofit service that is built on the first use of api
 * and rebuilt after each setBaseUrl, so setBaseUrl must come before any call. An interceptor adds
 * the JWT stored in AppPreferences to every request that has no Authorization header of its own.
 * The three initialisation calls return Success or Failure, turning HTTP status codes into typed
 * errors instead of throwing.
 */
package com.sdk.getidlib.model.data.api

import com.sdk.getidlib.internal.APIClientError
import com.sdk.getidlib.internal.Configuration
import com.sdk.getidlib.internal.ConfigurationParser
import com.sdk.getidlib.internal.Failure
import com.sdk.getidlib.internal.GetConfigurationError
import com.sdk.getidlib.internal.GetTokenError
import com.sdk.getidlib.internal.InitializationAPIClient
import com.sdk.getidlib.internal.Result
import com.sdk.getidlib.internal.Success
import com.sdk.getidlib.internal.Token
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's client of the verification API at the URL that [setBaseUrl] was given.
 */
internal class ApiClient(private val appPreferences: AppPreferences) : InitializationAPIClient {
    private var baseUrl: String? = null
    private var service: GetIdApi? = null

    /**
     * Built lazily and cached; setBaseUrl clears the cache, so the next access uses the new URL.
     */
    val api: GetIdApi
        get() = service ?: createService().also { service = it }

    fun setBaseUrl(url: String) {
        baseUrl = url
        service = null
    }

    private fun createService(): GetIdApi {
        // Reading api before setBaseUrl throws IllegalStateException here.
        val url = checkNotNull(baseUrl) { "The API URL is not set" }
        val httpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                // Read on every request, so a JWT stored after the service was built is still
                // sent.
                val jwt = appPreferences.getJwt()
                // A request that already carries Authorization, as getConfiguration's does, passes
                // unchanged, as does every request while no JWT is stored.
                chain.proceed(
                    if (jwt == null || request.header(AUTHORIZATION) != null) request
                    else request.newBuilder().header(AUTHORIZATION, bearer(jwt)).build()
                )
            }
            .build()
        // Retrofit rejects a base URL without a trailing slash, so one is appended when it is
        // missing.
        return Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GetIdApi::class.java)
    }

    override suspend fun getSupportedSchemaVersions(): Result<List<String>, APIClientError> {
        val response = api.getSchemaVersions()
        return if (response.isSuccessful) {
            Success(response.body()?.versions ?: emptyList())
        } else {
            Failure(APIClientError.HTTPError(response.code()))
        }
    }

    override suspend fun getToken(sdkKey: String, customerId: String?): Result<Token, GetTokenError> {
        val response = api.getToken(sdkKey, mapOf("customerId" to customerId))
        val token = response.body()?.token
        return when {
            // A 2xx answer with a null or empty token falls through to the status checks and, at
            // 200, ends as Other(HTTPError(200)).
            response.isSuccessful && !token.isNullOrEmpty() -> Success(Token(token))
            response.code() == 401 || response.code() == 403 -> Failure(GetTokenError.InvalidKey)
            response.code() == 409 -> Failure(GetTokenError.ApplicationWithThisCustomerIdAlreadyExists)
            else -> Failure(GetTokenError.Other(APIClientError.HTTPError(response.code())))
        }
    }

    override suspend fun getConfiguration(flowName: String, token: Token): Result<Configuration, GetConfigurationError> {
        val response = api.getConfigurationJson(flowName, bearer(token.rawValue))
        return when {
            // A 2xx answer with no body yields ConfigurationNotFound, as a 404 does; a 403 is not
            // mapped here and lands in Other.
            response.isSuccessful -> response.body()?.string()?.let { ConfigurationParser.parse(it) }
                ?.let { Success(it) } ?: Failure(GetConfigurationError.ConfigurationNotFound)
            response.code() == 401 -> Failure(GetConfigurationError.InvalidToken)
            response.code() == 404 -> Failure(GetConfigurationError.ConfigurationNotFound)
            else -> Failure(GetConfigurationError.Other(APIClientError.HTTPError(response.code())))
        }
    }

    private fun bearer(jwt: String) = "Bearer $jwt"

    private companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
