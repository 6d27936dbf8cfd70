package com.sdk.getidlib.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.ThemeInstance
import com.sdk.getidlib.model.app.auth.AcceptableDocuments
import com.sdk.getidlib.model.app.auth.Key
import com.sdk.getidlib.model.app.auth.Label
import com.sdk.getidlib.model.app.auth.ProfileData
import com.sdk.getidlib.model.entity.translations.Translations
import com.sdk.getidlib.presentation.activity.GetIdActivity

/**
 * The host app's entry to the verification flow.
 */
object GetIDSDK {
    /**
     * What the host started the flow with.
     */
    internal class Start(
        val apiUrl: String,
        val flowName: String,
        val jwt: String?,
        val key: Key?,
        val locale: String?,
        val label: Label?,
        val externalId: String?,
        val profileData: ProfileData?,
        val acceptableDocuments: AcceptableDocuments?,
    )

    internal var start: Start? = null
        private set
    private var state: SdkRepositories? = null

    internal val repositories: SdkRepositories
        get() = checkNotNull(state) { "The verification flow has not been started" }

    /**
     * Opens the verification flow [flowName] of the API at [apiUrl], authorised by [jwt] or, without
     * one, by a token issued for [key].
     */
    fun startVerificationFlow(
        context: Context,
        apiUrl: String,
        flowName: String,
        jwt: String? = null,
        key: Key? = null,
        locale: String? = null,
        label: Label? = null,
        externalId: String? = null,
        profileData: ProfileData? = null,
        acceptableDocuments: AcceptableDocuments? = null,
    ) {
        onDestroy()
        start = Start(apiUrl, flowName, jwt, key, locale, label, externalId, profileData, acceptableDocuments)
        repositories(context).flowRepository.isInitFlow = true
        val intent = Intent(context, GetIdActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    internal fun repositories(context: Context): SdkRepositories =
        state ?: SdkRepositories(context.applicationContext).also { state = it }

    /**
     * Drops the flow's state, so that the next start begins clean.
     */
    fun onDestroy() {
        state?.appPreferences?.clear()
        state = null
        start = null
        Localization.dictionary = Translations()
        ThemeInstance.theme = null
    }
}
