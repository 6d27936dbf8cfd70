package com.sdk.getidlib.model.data.cache.local

import android.content.Context

/**
 * What the flow keeps on the device: the JWT sent with every API call, the liveness JWT and the
 * country names of the chosen locale.
 */
class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("getid_sdk_preferences", Context.MODE_PRIVATE)

    fun setJwt(jwt: String?) = preferences.edit().putString(JWT, jwt).apply()

    fun getJwt(): String? = preferences.getString(JWT, null)

    fun setLivenessJwt(jwt: String?) = preferences.edit().putString(LIVENESS_JWT, jwt).apply()

    fun setCountries(countries: MutableSet<String>) = preferences.edit().putStringSet(COUNTRIES, countries).apply()

    fun clear() = preferences.edit().clear().apply()

    private companion object {
        const val JWT = "jwt"
        const val LIVENESS_JWT = "liveness_jwt"
        const val COUNTRIES = "countries"
    }
}
