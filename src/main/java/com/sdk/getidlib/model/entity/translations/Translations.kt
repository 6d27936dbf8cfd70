/*
 * Holds the texts of one locale, with each property named after its API key as it stands, which is
 * why the naming warning is suppressed. Screens read these strings directly, so a missing key
 * shows up as the empty default. The country list is not among the texts. It is a transient field,
 * so serialization skips it. It stays empty until setCountries replaces it.
 */
package com.sdk.getidlib.model.entity.translations

import com.sdk.getidlib.model.entity.countries.Country

/**
 * The translations of one locale as the API returns them; a key the API leaves out reads as "".
 */
@Suppress("PropertyName")
class Translations {
    val document_shared_backHeader_mobile: String = ""
    val document_errors_missingBackSide: String = ""
    val document_errors_unacceptableDocumentType: String = ""
    val document_errors_unacceptableCountry: String = ""
    val document_badPhoto_noDocument: String = ""
    val errors_shared_badRequest: String = ""
    val errors_verifyData_alreadyExists: String = ""
    val global_shared_pleaseRetake: String = ""
    val global_shared_makePhoto: String = ""
    val global_shared_retake: String = ""
    val global_shared_usePhoto_mobile: String = ""
    val global_shared_done: String = ""
    /**
     * GetIdActivity.showDialog checks this one for the empty default and uses the platform OK text
     * instead.
     */
    val global_shared_okGotIt: String = ""
    val profileData_fieldCategories_firstName: String = ""
    val profileData_fieldCategories_lastName: String = ""
    val profileData_fieldCategories_dateOfBirth: String = ""
    val profileData_fieldCategories_dateOfIssue: String = ""
    val profileData_fieldCategories_dateOfExpiry: String = ""
    val profileData_fieldCategories_documentNumber: String = ""
    val profileData_fieldCategories_sex: String = ""
    val profileData_fieldCategories_countryOfResidence: String = ""
    val profileData_fieldCategories_cityOfResidence: String = ""
    val profileData_fieldCategories_nationality: String = ""
    val profileData_fieldCategories_address: String = ""
    val profileData_fieldCategories_email: String = ""
    val profileData_fieldCategories_phone: String = ""
    val profileData_fieldCategories_personalNumber: String = ""

    @Transient
    var countries: List<Country> = emptyList()
        private set

    /**
     * This replaces the whole list by assignment, so the caller's list object is the one kept.
     */
    fun setCountries(countries: List<Country>) {
        this.countries = countries
    }
}
