/*
 * Declares the verification API's endpoints relative to ApiClient's base URL. Methods that return
 * Response let the caller read the status; methods that return a body type make Retrofit throw
 * HttpException on any non-2xx answer.
 */
package com.sdk.getidlib.model.data.api

import com.sdk.getidlib.model.entity.configuration.ConfigurationResponse
import com.sdk.getidlib.model.entity.documents.DocumentData
import com.sdk.getidlib.model.entity.setup.SchemaVersionsResponse
import com.sdk.getidlib.model.entity.setup.TokenResponse
import com.sdk.getidlib.model.entity.translations.LocalesResponse
import com.sdk.getidlib.model.entity.translations.TranslationsResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The verification API. Calls without an explicit Authorization header carry the stored JWT.
 */
internal interface GetIdApi {
    @GET("sdk/schema-versions")
    suspend fun getSchemaVersions(): Response<SchemaVersionsResponse>

    /**
     * The SDK key goes in the apikey header, and the customer id, possibly null, goes in the JSON
     * body.
     */
    @POST("sdk/v2/token")
    suspend fun getToken(@Header("apikey") apiKey: String?, @Body body: Map<String, String?>): Response<TokenResponse>

    /**
     * Same path as getConfigurationJson, but parsed by Gson and authorised only by the JWT that
     * the interceptor adds.
     */
    @GET("sdk/v2/configuration/{name}")
    suspend fun getConfiguration(@Path("name") name: String?): ConfigurationResponse

    /**
     * Returns the raw body for ConfigurationParser; the explicit Authorization header stops the
     * interceptor from adding the stored JWT.
     */
    @GET("sdk/v2/configuration/{name}")
    suspend fun getConfigurationJson(@Path("name") name: String, @Header("Authorization") authorization: String): Response<ResponseBody>

    @GET("sdk/v2/translations/locales")
    suspend fun getLocales(): LocalesResponse

    @GET("sdk/v2/translations/{locale}")
    suspend fun getTranslations(@Path("locale") locale: String): TranslationsResponse

    @GET("sdk/v2/translations/{locale}/countries")
    suspend fun getCountryTranslations(@Path("locale") locale: String): Response<ResponseBody>

    @POST("sdk/v2/events")
    suspend fun sendEvent(@Body event: Map<String, @JvmSuppressWildcards Any?>): Response<ResponseBody>

    @Multipart
    @POST("sdk/v2/documents")
    suspend fun sendDocument(@Part parts: List<MultipartBody.Part>): Response<DocumentData>
}
