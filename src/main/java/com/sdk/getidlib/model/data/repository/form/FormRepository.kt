package com.sdk.getidlib.model.data.repository.form

import com.sdk.getidlib.model.app.form.FormField
import com.sdk.getidlib.model.entity.configuration.Fields

/**
 * The fields of each form step, by form key, and the host's profile data not yet used.
 */
class FormRepository {
    var formFields: Map<String, List<FormField>> = emptyMap()
        private set
    var profileData: List<Fields>? = null
        private set

    fun addFormFields(formFields: Map<String, List<FormField>>) {
        this.formFields = formFields
    }

    fun setProfileData(profileData: List<Fields>) {
        this.profileData = profileData
    }
}
