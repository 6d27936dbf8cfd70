/*
 * Declares both sides of the SDK activity's presenter pattern. The view side covers what the
 * activity shows: its container, colours, toolbar modes and clearing its screens. The presenter
 * side covers what the activity hands over: start data, metadata, back presses, activity results
 * and action taps. GetIdActivity calls every setter before init(context).
 */
package com.sdk.getidlib.presentation.activity

import android.content.Context
import android.content.Intent
import com.sdk.getidlib.model.app.auth.AcceptableDocuments
import com.sdk.getidlib.model.app.auth.Label
import com.sdk.getidlib.model.app.auth.ProfileData
import com.sdk.getidlib.presentation.global.BaseContract
import com.sdk.getidlib.ui.common.ActionBarMode
import java.util.Locale

internal interface GetIdContract {
    interface View : BaseContract.View {
        fun init()
        fun setBaseColors(backgroundColor: String?, textColor: String?, accentColor: String?)
        fun clearFragmentManager()
        fun hideToolbarMode()
        fun backToolbarMode()
        fun plusToolbarMode()
        fun doneToolbarMode()
    }

    interface Presenter {
        fun init(context: Context)
        fun setData(jwt: String?, apiKey: String?, customerId: String?, url: String, name: String?, locale: String?)
        /**
         * countOfFragments is the activity's back-stack entry count at the moment of the press.
         */
        fun backPressed(countOfFragments: Int)
        /**
         * Returns true when the presenter handled the result, so the activity skips the default
         * handling.
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun setFirstActionBarMode()
        fun changeToolbarMode(toolbarMode: ActionBarMode)
        fun onClickActionMenu()
        fun addMetadata(version: String?, locale: Locale?, deviceId: String?)
        fun setMetadataLabel(metadata: Label)
        fun setExternalId(externalId: String?)
        fun setProfileData(profileData: ProfileData)
        fun setAcceptableDocuments(acceptableDocuments: AcceptableDocuments)
    }
}
