/*
 * Keeps what the host gave for the flow in fields written by setters, reports part of it through
 * getFlowMetadata for the flow-start event, and wraps the setup calls of ApiClient. setBaseUrl has
 * to run before any suspend call, because the shared client cannot be built without a URL; getJwt
 * sends the key stored by setApiKey. Most calls throw on a non-2xx status, but
 * getCountryTranslations returns the Response instead.
 */
package com.sdk.getidlib.model.data.repository.setup

import com.sdk.getidlib.internal.DocumentType
import com.sdk.getidlib.internal.MetadataFilter
import com.sdk.getidlib.model.app.metadata.Metadata
import com.sdk.getidlib.model.data.api.ApiClient
import com.sdk.getidlib.model.entity.configuration.ConfigurationResponse
import com.sdk.getidlib.model.entity.setup.TokenResponse
import com.sdk.getidlib.model.entity.translations.TranslationsResponse
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * What the host gave for the flow, and the API calls that set the flow up.
 */
class SetupRepository internal constructor(private val apiClient: ApiClient) {
    /**
     * Sent as the apikey header by getJwt; null until setApiKey is called.
     */
    private var apiKey: String? = null
    private var configurationName: String? = null
    private var selectedLocale: String? = null
    private var isThankYouScreen = false
    private var appVersion: String? = null
    private var deviceLocale: Locale? = null
    private var deviceId: String? = null
    private var extensions: Map<String, String>? = null
    private var externalId: String? = null
    /**
     * The server's documents and the host's documents are kept apart; this class only stores and
     * returns them.
     */
    private var acceptableDocumentsFromServer: Map<String, List<DocumentType>>? = null
    private var acceptableDocumentsFromClient: Map<String, List<DocumentType>>? = null

    fun setApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    /**
     * Also drops ApiClient's cached service, so every repository that shares the client uses the
     * new URL.
     */
    fun setBaseUrl(url: String) = apiClient.setBaseUrl(url)

    fun addConfigurationName(name: String) {
        configurationName = name
    }

    fun setSelectedLocale(locale: String) {
        selectedLocale = locale
    }

    fun setThankYouScreen(isThankYouScreen: Boolean) {
        this.isThankYouScreen = isThankYouScreen
    }

    /**
     * All three values are overwritten together; a null argument clears its value.
     */
    fun addMetadata(version: String?, locale: Locale?, deviceId: String?) {
        appVersion = version
        deviceLocale = locale
        this.deviceId = deviceId
    }

    fun addExtensions(extensions: Map<String, String>) {
        this.extensions = extensions
    }

    fun setExternalId(externalId: String) {
        this.externalId = externalId
    }

    fun setAcceptableDocumentsFromServer(documents: Map<String, List<DocumentType>>) {
        acceptableDocumentsFromServer = documents
    }

    fun getAcceptableDocumentsFromServer() = acceptableDocumentsFromServer

    fun setAcceptableDocumentsFromClient(documents: Map<String, List<DocumentType>>) {
        acceptableDocumentsFromClient = documents
    }

    fun getAcceptableDocumentsFromClient() = acceptableDocumentsFromClient

    /**
     * What the flow-start event reports of the flow, the device and the host's metadata.
     */
    internal fun getFlowMetadata(): Map<String, Any?> {
        // When the filter returns null, externalId and labels are both reported as null.
        val metadata = MetadataFilter().filter(Metadata(externalId, extensions))
        // Keys stay present even when their values are null; deviceLocale is a language tag, so
        // Locale("de", "DE") gives "de-DE".
        return mapOf(
            "flowName" to configurationName,
            "locale" to selectedLocale,
            "appVersion" to appVersion,
            "deviceLocale" to deviceLocale?.toLanguageTag(),
            "deviceId" to deviceId,
            "externalId" to metadata?.externalId,
            "labels" to metadata?.labels,
        )
    }

    /**
     * A non-2xx answer throws HttpException, and a 2xx answer with no body returns null.
     */
    suspend fun getJwt(customerId: String?): TokenResponse? =
        apiClient.api.getToken(apiKey, mapOf("customerId" to customerId)).bodyOrThrow()

    /**
     * Authorised only by the stored JWT that the interceptor adds; without a stored JWT the
     * request goes out with no Authorization header.
     */
    suspend fun getPermissions(flowName: String?): ConfigurationResponse = apiClient.api.getConfiguration(flowName)

    internal suspend fun getLocales() = apiClient.api.getLocales()

    suspend fun getTranslations(locale: String): TranslationsResponse = apiClient.api.getTranslations(locale)

    /**
     * Returns the Response, so the caller reads the status instead of catching an exception.
     */
    suspend fun getCountryTranslations(selectedLocale: String): Response<ResponseBody> =
        apiClient.api.getCountryTranslations(selectedLocale)

    private fun <T> Response<T>.bodyOrThrow(): T? = if (isSuccessful) body() else throw HttpException(this)
}
