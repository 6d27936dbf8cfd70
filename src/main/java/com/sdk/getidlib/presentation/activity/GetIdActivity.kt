/*
 * Hosts the verification flow. onCreate builds a GetIdPresenter from the SDK's repositories and
 * passes it everything in GetIDSDK.start. It runs the flow only when the flow repository reports
 * it initialised, and finishes otherwise. The presenter drives the activity through
 * GetIdContract.View: colours, toolbar modes and opening screens. The activity passes back
 * presses, activity results and action taps back to the presenter. Screens are fragments in one
 * FrameLayout, each pushed on the back stack under its screen key. The single toolbar action item
 * is rebuilt from actionTitle whenever the options menu is invalidated.
 */
package com.sdk.getidlib.presentation.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.FragmentManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import com.sdk.getidlib.app.common.objects.Localization
import com.sdk.getidlib.app.common.objects.Screens
import com.sdk.getidlib.config.GetIDSDK
import com.sdk.getidlib.internal.RGBAColor
import com.sdk.getidlib.model.app.navigation.ScreenFlowItem
import com.sdk.getidlib.presentation.features.photo_document.BackPhotoDocumentFragment
import com.sdk.getidlib.presentation.global.BaseContract
import java.util.Locale

/**
 * The SDK's activity: it runs the flow that GetIDSDK started and shows its screens.
 */
@Suppress("DEPRECATION")
internal class GetIdActivity : Activity(), GetIdContract.View {
    /**
     * This is internal so a hosted fragment can reach it, as BackPhotoDocumentFragment does to set
     * the toolbar mode in onStart.
     */
    internal lateinit var presenter: GetIdPresenter
    /**
     * Created in init(); the colour, fragment and action methods all assume init() has already
     * run.
     */
    private lateinit var container: FrameLayout
    /**
     * The text of the single action item; null means the menu gets no item and only the up arrow
     * shows.
     */
    private var actionTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = GetIDSDK.repositories(this)
        presenter = GetIdPresenter(
            sdk.setupRepository,
            sdk.flowRepository,
            sdk.livenessRepository,
            sdk.videoRecordingRepository,
            sdk.formRepository,
            sdk.documentTypeRepository,
            sdk.appPreferences
        )
        presenter.view = this
        // Without a start object none of these setters run, and the presenter only receives init
        // below.
        GetIDSDK.start?.let { start ->
            presenter.setData(start.jwt, start.key?.sdkKey, start.key?.customerId, start.apiUrl, start.flowName, start.locale)
            presenter.addMetadata(
                packageManager.getPackageInfo(packageName, 0).versionName,
                Locale.getDefault(),
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            )
            // Label, profile data and acceptable documents are passed only when present, while the
            // external id is passed even when null.
            start.label?.let { presenter.setMetadataLabel(it) }
            presenter.setExternalId(start.externalId)
            start.profileData?.let { presenter.setProfileData(it) }
            start.acceptableDocuments?.let { presenter.setAcceptableDocuments(it) }
        }
        // init runs only after all the start data has been handed to the presenter.
        presenter.init(this)
        // Opened without a start (the app was relaunched): the relaunch path dropped the state.
        if (sdk.flowRepository.isInitFlow) presenter.onStart() else finish()
    }

    override fun onResume() {
        super.onResume()
        presenter.setFirstActionBarMode()
    }

    override fun onStop() {
        // Only a real finish stops the presenter. A trip to the background or a configuration
        // change leaves it running.
        if (isFinishing) presenter.onStop()
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = presenter.backPressed(fragmentManager.backStackEntryCount)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results the presenter does not claim go to the default handling.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun init() {
        // A generated id lets the container serve as the fragment target without a layout file.
        container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
    }

    /**
     * A null colour leaves the current background as it is. The accent colour goes to the action
     * bar rather than to the container.
     */
    override fun setBaseColors(backgroundColor: String?, textColor: String?, accentColor: String?) {
        parseColor(backgroundColor)?.let { container.setBackgroundColor(it) }
        parseColor(accentColor)?.let { actionBar?.setBackgroundDrawable(ColorDrawable(it)) }
    }

    override fun onClickActionMenu() {
        (fragmentManager.findFragmentById(container.id) as? BaseContract.View)?.onClickActionMenu()
    }

    override fun clearFragmentManager() {
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack in one step.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun hideToolbarMode() {
        actionBar?.hide()
    }

    /**
     * Back mode shows only the up arrow, plus mode adds a "+" item, and done mode adds the
     * translated done text.
     */
    override fun backToolbarMode() = showToolbar(null)

    override fun plusToolbarMode() = showToolbar("+")

    override fun doneToolbarMode() = showToolbar(Localization.dictionary.global_shared_done)

    /**
     * Every shown mode has the up arrow. invalidateOptionsMenu makes onCreateOptionsMenu run again
     * with the new actionTitle.
     */
    private fun showToolbar(action: String?) {
        actionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
        }
        actionTitle = action
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is rebuilt on each invalidation, so it holds at most one item with ACTION_ID.
        actionTitle?.let { menu.add(Menu.NONE, ACTION_ID, Menu.NONE, it).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The up arrow behaves exactly like a back press.
        android.R.id.home -> true.also { onBackPressed() }
        ACTION_ID -> true.also { presenter.onClickActionMenu() }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Opens the screen that the SDK holds for the key; the flow keeps its place on the others.
     */
    override fun openScreen(screen: ScreenFlowItem) {
        val fragment = when (screen.screenKey) {
            Screens.BackPhotoDocument.screenKey -> BackPhotoDocumentFragment()
            else -> return
        }
        // replace followed by addToBackStack under the screen key means each opened screen adds
        // one entry, which goBack can pop.
        fragmentManager.beginTransaction()
            .replace(container.id, fragment, screen.screenKey)
            .addToBackStack(screen.screenKey)
            .commit()
    }

    override fun goBack() {
        // When nothing is left to pop, for example back from the only screen, the activity
        // finishes.
        if (!fragmentManager.popBackStackImmediate()) finish()
    }

    override fun finishFlow() = finish()

    override fun showError(message: String) = showDialog(null, message)

    /**
     * The dialog has a single button that just dismisses it.
     */
    internal fun showDialog(title: String?, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(Localization.dictionary.global_shared_okGotIt.ifEmpty { getString(android.R.string.ok) }, null)
            .show()
    }

    internal companion object {
        /**
         * The item id of the toolbar action, which onOptionsItemSelected uses to tell it apart
         * from android.R.id.home.
         */
        private const val ACTION_ID = 1

        /**
         * The colour of a "#rrggbb" or "#rrggbbaa" string, or null for none.
         */
        fun parseColor(hex: String?): Int? =
            hex?.let { RGBAColor.makeColor(it) }?.let { Color.argb(it.alpha, it.red, it.green, it.blue) }
    }
}
