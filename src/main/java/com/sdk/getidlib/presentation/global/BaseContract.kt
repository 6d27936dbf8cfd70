package com.sdk.getidlib.presentation.global

import com.sdk.getidlib.model.app.navigation.ScreenFlowItem

interface BaseContract {
    /**
     * What every screen can do; a screen inside the SDK's activity hands navigation on to it.
     */
    interface View {
        fun showError(message: String)
        fun openScreen(screen: ScreenFlowItem)
        fun goBack()
        fun finishFlow()

        /**
         * The action of the action bar; a screen without one ignores it.
         */
        fun onClickActionMenu() = Unit
    }
}
