/*
 * Drives the SDK's startup and screen flow: it takes the host's setup data, gets a JWT when none
 * was given, loads the configuration, applies the theme, chooses a locale, and loads the
 * translations. It then turns the configured flow components into an ordered list of screen items
 * and publishes that list to the flow repository. Last, it maps the country translations onto the
 * document types. Each stage starts from the completion callback of the stage before it. The
 * shared fields `screenFlowList`, `documents` and `locale` carry data between stages, so `setData`
 * must run before `onStart`.
 */
package com.sdk.getidlib.presentation.activity

import android.content.Context
import android.content.Intent
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.app.common.objects.ThemeInstance
import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.helpers.getEmpty
import com.sdk.getidlib.internal.DocumentType
import com.sdk.getidlib.model.app.auth.AcceptableDocuments
import com.sdk.getidlib.model.app.auth.Label
import com.sdk.getidlib.model.app.auth.ProfileData
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.model.data.cache.local.AppPreferences
import com.sdk.getidlib.model.data.repository.document_type.DocumentTypeRepository
import com.sdk.getidlib.model.data.repository.flow.FlowRepository
import com.sdk.getidlib.model.data.repository.form.FormRepository
import com.sdk.getidlib.model.data.repository.liveness.LivenessRepository
import com.sdk.getidlib.model.data.repository.setup.SetupRepository
import com.sdk.getidlib.model.data.repository.video_recording.VideoRecordingRepository
import com.sdk.getidlib.model.entity.configuration.ConfigurationResponse
import com.sdk.getidlib.model.entity.configuration.CountriesDocumentTypes
import com.sdk.getidlib.model.entity.configuration.Fields
import com.sdk.getidlib.model.entity.configuration.Flow
import com.sdk.getidlib.model.entity.countries.Country
import com.sdk.getidlib.presentation.global.BasePresenterImpl
import com.sdk.getidlib.ui.common.ActionBarMode
import com.sdk.getidlib.utils.FormFieldCreator
import com.sdk.getidlib.utils.LocaleChooser
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Runs the chain onStart, getConfiguration, parseConfiguration, getTranslations, saveSteps,
 * mapData, then navigation. A null or unusable response at any stage stops the chain silently,
 * with no error shown.
 */
internal class GetIdPresenter(
    private val setupRepository: SetupRepository,
    override val flowRepository: FlowRepository,
    private val livenessRepository: LivenessRepository,
    private val videoRecordingRepository: VideoRecordingRepository,
    private val formRepository: FormRepository,
    private val documentTypeRepository: DocumentTypeRepository,
    private val appPreferences: AppPreferences
) : BasePresenterImpl<GetIdContract.View>(), GetIdContract.Presenter {

    override lateinit var view: GetIdContract.View

    override var flowScreen: String? = null
    override var formTitleScreen: String? = null
    override var eventScreenName: String? = null
    /**
     * These three fields are filled only by `setData`. A null `token` makes `onStart` fetch a JWT
     * for `customerID` first.
     */
    private var flowName: String? = null
    private var customerID: String? = null
    private var token: String? = null

    /**
     * Assigned in `init`, so reading it before `init` throws.
     */
    lateinit var context: Context

    /**
     * Stays null until `changeToolbarMode`, and while it is null `changeMode` does nothing.
     */
    private var barMode: ActionBarMode? = null
    private var isContentUnderToolbar = false

    /**
     * Starts as the device language tag and may be replaced by `setData`. `getTranslations` then
     * replaces it with the best match among the server's locales.
     */
    internal var locale = Locale.getDefault().toLanguageTag()
    /**
     * Screen items are appended in configuration order by the `add*Step` methods, then handed to
     * `flowRepository` in `saveSteps`.
     */
    private val screenFlowList = ArrayList<ScreenFlowItem>()
    /**
     * Written by `addDocumentStep` and read by `mapData`. While it is empty, every country is
     * built without document types.
     */
    private var documents: List<CountriesDocumentTypes> = emptyList()

    override fun onStart() {
        // Without a caller-supplied JWT, a token is fetched first. A null response or an empty
        // token ends startup here.
        if (token == null) {
            handleRequest(request = { setupRepository.getJwt(customerID) }, onComplete = { response ->
                response?.let {
                    if (!response.token.isNullOrEmpty()) {
                        appPreferences.setJwt(response.token)
                        getConfiguration()
                    }
                }
            })
        } else {
            getConfiguration()
        }
    }

    /**
     * Loads the configuration for the flow name given in `setData`. A null response stops the
     * chain.
     */
    private fun getConfiguration() {
        handleRequest(request = {
            setupRepository.getPermissions(flowName)
        }, onComplete = { response ->
            response?.let {
                parseConfiguration(it)
            }
        })
    }

    /**
     * The theme is optional, but translation loading always follows.
     */
    private fun parseConfiguration(configurationResponse: ConfigurationResponse) {
        configurationResponse.styles?.theme?.let {
            ThemeInstance.theme = it
            view.setBaseColors(
                backgroundColor = it.primaryBackgroundColor,
                textColor = it.primaryTextColor,
                accentColor = it.accentColor
            )
        }

        getTranslations(configurationResponse)
    }

    /**
     * Each component adds its screens in list order, and unknown components add nothing. For
     * example, [document, form] gives formIndex 1 > documentIndex 0, so prefill is required.
     * [form, document] does not require it. Only the first occurrence of each component is
     * compared.
     */
    internal fun saveSteps(configurationList: List<Flow>) {

        configurationList.forEach { flowObj ->
            when (flowObj.component) {
                "welcome" -> addWelcomeStep()
                "selfie" -> addSelfieStep(flowObj)
                "form" -> addFormStep(flowObj)
                "video" -> addVideoStep(flowObj)
                "document" -> addDocumentStep(flowObj)
                "liveness" -> addLivenessStep(flowObj)
                "thanks" -> addThanksStep()
            }
        }

        val formIndex = configurationList.indexOfFirst { it.component == "form" }
        val documentIndex = configurationList.indexOfFirst { it.component == "document" }

        if (formIndex != -1 && documentIndex != -1 && formIndex > documentIndex) {
            documentTypeRepository.setPrefillRequired(true)
        }
        // Publishes the whole accumulated list at once, after every step has been added.
        flowRepository.onUpdateFlows(screenFlowList)
    }

    /**
     * Screens are added in a fixed order: choice, gallery picker, guideline, then front photo. For
     * example, showDocumentChoice false, allowFromGallery true and showGuide true give
     * PickDocumentImage, FrontGuideline, FrontPhotoDocument.
     */
    private fun addDocumentStep(flowObj: Flow) {

        documentTypeRepository.saveAllowDocumentPhotosFromGallery(flowObj.allowFromGallery)
        documentTypeRepository.setShowGuideline(flowObj.showGuide)
        flowObj.requiredFields?.let {
            documentTypeRepository.setRequiredFields(it)
        }

        if (flowObj.showDocumentChoice) {
            screenFlowList.add(ScreenFlowItem(screenKey = Screens.ChooseDocumentType.screenKey))
        }
        if (flowObj.allowFromGallery) {
            screenFlowList.add(ScreenFlowItem(screenKey = Screens.PickDocumentImage.screenKey))
        }
        if (flowObj.showGuide) {
            screenFlowList.add(ScreenFlowItem(screenKey = Screens.FrontGuideline.screenKey))
        }
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.FrontPhotoDocument.screenKey))

        flowObj.countriesDocumentTypes?.let {
            documents = it
            // Builds a map from country to recognised document types. Countries with a null or
            // empty list are dropped, and names that `getDocumentType` cannot resolve are dropped.
            // If a country appears twice, `toMap` keeps the later entry.
            setupRepository.setAcceptableDocumentsFromServer(documents.filter { !it.documentTypes.isNullOrEmpty() }.map { it.country to it.documentTypes.mapNotNull { DocumentType.getDocumentType(it) } }.toMap())
        }
    }

    private fun addThanksStep() {
        setupRepository.setThankYouScreen(isThankYouScreen = true)
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.ThankYou.screenKey))
    }

    /**
     * Stores the liveness servers and JWT before adding the single liveness screen.
     */
    private fun addLivenessStep(flowObj: Flow) {
        livenessRepository.setLivenessServers(flowObj.servers)
        appPreferences.setLivenessJwt(flowObj.jwt)
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.LivenessCheck.screenKey))
    }

    private fun addVideoStep(flowObj: Flow) {
        // Requires both `maxVideoDuration` and `phrases` in the configuration. The recording
        // screen is always followed by its preview screen.
        videoRecordingRepository.setVideoDuration(flowObj.maxVideoDuration!!)
        videoRecordingRepository.setPhrases(flowObj.phrases!!)
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.VideoRecording.screenKey))
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.VideoRecordingPreview.screenKey))
    }

    private fun addSelfieStep(flowObj: Flow) {
        // The selfie guideline appears only when `showGuide` is set, and always before the selfie
        // screen.
        if (flowObj.showGuide) {
            screenFlowList.add(ScreenFlowItem(screenKey = Screens.SelfieGuideline.screenKey))
        }
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.Selfie.screenKey))
    }

    /**
     * Prefills the new fields from profile data by matching `fieldType`. Each profile entry fills
     * only the first field of that type. For example, profile entries EMAIL and PHONE with a form
     * holding only EMAIL fill EMAIL, and PHONE is kept for a later form step.
     */
    private fun addFormStep(flowObj: Flow) {
        // The key ties this screen item to its field list in formRepository; the item's position
        // keeps two form steps built in the same millisecond apart.
        val formKey = "${System.currentTimeMillis()}_${screenFlowList.size}"
        // Copies the stored map, adds the new key, and passes the whole map back to
        // `addFormFields`.
        val formList = formRepository.formFields.toMutableMap()
        val forms = FormFieldCreator.createFormFieldsList(flowObj.fields)
        val profileData = formRepository.profileData
        val unmatchedProfileFields = ArrayList<Fields>()

         // Prefill form fields from profile data; unmatched profile entries are kept for later forms
         profileData?.forEach { profileField ->
             val matchingField = forms.firstOrNull { it.fieldType == profileField.fieldType }
             if(matchingField!=null){
                 // A profile entry without content fills its field with an empty string.
                 matchingField.setValue(profileField.content ?: String.getEmpty())
             }else {
                 unmatchedProfileFields.add(profileField)
             }
         }
        // Replaces the profile data with what remains, so a value used here never prefills a later
        // form. Null profile data leaves an empty list.
        formRepository.setProfileData(unmatchedProfileFields)

        formList[formKey] = forms
        formRepository.addFormFields(formList)
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.Form.screenKey,formKey = formKey))
    }

    private fun addWelcomeStep() {
        screenFlowList.add(ScreenFlowItem(screenKey = Screens.Consent.screenKey))
    }

    /**
     * Falls back to ["en"] when the response or its locales are null. The chosen locale is saved
     * before translations are requested in it. A null translation response ends the chain.
     */
    private fun getTranslations(configurationResponse: ConfigurationResponse) {
        handleRequest(request = {
            setupRepository.getLocales()
        }, onComplete = { response ->
            val languageCodes = response?.locales?.mapNotNull { it.locale } ?: listOf("en")
            locale = LocaleChooser.getBestMatch(locale, languageCodes)

            setupRepository.setSelectedLocale(locale)
            handleRequest(request = {
                setupRepository.getTranslations(locale)
            }, onComplete = { localizationResponse ->
                localizationResponse?.translations?.let {
                    Localization.dictionary = it

                    // Must run before `mapData`, because this call fills `documents` through
                    // `addDocumentStep`.
                    saveSteps(configurationResponse.flow)
                    // The country translations are fetched on the IO dispatcher and handled on
                    // Main; navigation and the flow-start event happen only when the response body
                    // is non-null. A failure is shown on the view.
                    GlobalScope.launch(Dispatchers.Main + CoroutineExceptionHandler { _, e -> view.showError(e.message ?: e.toString()) }) {

                        val response = withContext(Dispatchers.IO) {
                            setupRepository.getCountryTranslations(selectedLocale = locale)
                        }
                        response.body()?.let {
                            // JSONObject throws if the body has no "translations" object, and then
                            // nothing after it runs but the error shown.
                            val jsonObject = JSONObject(it.string()).getJSONObject("translations")
                            mapData(jsonObject)
                            navigateToNextFlowScreen()
                            eventsRepository.verificationFlowStart()
                        }
                    }
                }
            })
        })
    }

    /**
     * Collects every key containing the prefix. Because the test is `contains` and not
     * `startsWith`, a key with the prefix in the middle keeps its whole text as the country code.
     * Countries go to the dictionary, and names go to preferences.
     */
    internal fun mapData(jsonObject: JSONObject) {
        val countries = mutableListOf<Country>()
        val countryTranslations = mutableSetOf<String>()
        val keysItr: Iterator<String> = jsonObject.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            // Filter keys to include only those containing 'x_countries_'
            if (key.contains("x_countries_")) {
                val value = jsonObject.get(key)
                val countryName = value.toString()
                val countryCode = key.removePrefix("x_countries_")
                // Takes the first document entry whose country is the code after the prefix.
                // For example, "x_countries_DEU" matches an entry with country "DEU".
                val countryObj = documents.find { it.country == countryCode }
                // The set stores duplicate names once, while `countries` keeps one entry per key.
                countryTranslations.add(countryName)
                countries.add(
                    countryObj?.let {
                        Country(countryName, countryObj.country, countryObj.documentTypes)
                    } ?: kotlin.run {
                        // A code with no document entry gives a Country without document types.
                        Country(countryName, countryCode)
                    }
                )
            }
        }

        Localization.dictionary.setCountries(countries)
        // Names are stored in natural String order.
        appPreferences.setCountries(countryTranslations.sorted().toMutableSet())
    }

    /**
     * Reports a cancel event on every stop, before the base class stops.
     */
    override fun onStop() {
        eventsRepository.verificationFlowCancel()
        super.onStop()
    }

    /**
     * The relaunch check runs first, so a stale fragment stack is cleared before the view
     * initialises.
     */
    override fun init(context: Context) {
        checkRelaunchApp()
        this.context = context
        view.init()
    }

    /**
     * `token` is reset on every call, so a null `jwt` forces a fresh fetch in `onStart`. Other
     * null arguments keep their previous values, and `url` is always set.
     */
    override fun setData(jwt: String?, apiKey: String?, customerId: String?, url: String, name: String?, locale: String?) {
        token = null
        jwt?.let {
            token = it
            appPreferences.setJwt(it)
        }

        apiKey?.let {
            setupRepository.setApiKey(it)
        }

        customerId?.let {
            this.customerID = it
        }
        setupRepository.setBaseUrl(url)

        name?.let {
            this.flowName = it
            setupRepository.addConfigurationName(it)
        }
        this.locale = locale ?: this.locale
    }

    /**
     * With one fragment left the flow exits; otherwise it goes back one screen.
     */
    override fun backPressed(countOfFragments: Int) {
        val lastFragment = 1
        if (countOfFragments == lastFragment) exit() else back()
    }

    /**
     * Returns true only when `requestCode` is 111. `resultCode` and `data` are ignored.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val authRequestCode = 111
        return requestCode == authRequestCode
    }

    /**
     * Applies whichever mode `changeToolbarMode` stored last, and does nothing if none was stored.
     */
    override fun setFirstActionBarMode() {
        changeMode()
    }

    override fun changeToolbarMode(toolbarMode: ActionBarMode) {
        barMode = toolbarMode
        isContentUnderToolbar = true
        changeMode()
    }

    override fun onClickActionMenu() {
        view.onClickActionMenu()
    }

    override fun addMetadata(version: String?, locale: Locale?, deviceId: String?) {
        setupRepository.addMetadata(version, locale, deviceId)
    }

    override fun setMetadataLabel(metadata: Label) {
        metadata.metadata?.let {
            setupRepository.addExtensions(it)
        }
    }

    override fun setExternalId(externalId: String?) {
        externalId?.let {
            setupRepository.setExternalId(it)
        }
    }

    /**
     * Each map entry becomes a Fields with the key first and the value third. These entries are
     * what `addFormStep` later matches and consumes. `data` must be non-null.
     */
    override fun setProfileData(profileData: ProfileData) {
        val fields = ArrayList<Fields>()
        profileData.data!!.forEach {
            fields.add(Fields(it.key, null, it.value, true))
        }
        formRepository.setProfileData(fields)
    }

    /**
     * Unrecognised document names are dropped. Null data leaves the client list untouched.
     */
    override fun setAcceptableDocuments(acceptableDocuments: AcceptableDocuments) {
        acceptableDocuments.data?.let {
            val documentTypes = HashMap<String, List<DocumentType>>()
            it.forEach {
                documentTypes[it.key] = it.value.mapNotNull { DocumentType.getDocumentType(it.documentName) }
            }

            setupRepository.setAcceptableDocumentsFromClient(documentTypes)
        }
    }

    /**
     * When the flow is not initialised, the fragment stack is cleared and the SDK is torn down.
     */
    private fun checkRelaunchApp() {
        // A flow that is no longer initialised means the app was relaunched
        if (!flowRepository.isInitFlow) {
            view.clearFragmentManager()
            GetIDSDK.onDestroy()
        }
    }

    /**
     * Each toolbar mode maps to exactly one view call.
     */
    private fun changeMode() {
        barMode?.let {
            when (it) {
                ActionBarMode.HIDE -> {
                    view.hideToolbarMode()
                }

                ActionBarMode.BACK -> {
                    view.backToolbarMode()
                }

                ActionBarMode.PLUS -> {
                    view.plusToolbarMode()
                }

                ActionBarMode.DONE -> {
                    view.doneToolbarMode()
                }
            }
        }
    }
}
