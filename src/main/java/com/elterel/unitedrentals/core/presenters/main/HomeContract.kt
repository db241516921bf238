package com.elterel.unitedrentals.core.presenters.main

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

/**
 * The presenter steers the [View] to one of three screens: main, first setup or account selection.
 */
interface HomeContract {

    interface View : BaseView {

        /** Takes the user to the Main screen */
        fun navigateToMainScreen()

        /** Takes the user to the first setup screen */
        fun navigateToFirstSetupScreen()

        /** Takes the user to the AccountSelector screen */
        fun navigateToSelectAccountScreen()
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Logs out the current user.
         */
        fun logoutUser()

        /**
         * [params] is a plain string-to-string map.
         */
        fun divertToLoginIfNeeded(params: Map<String, String>)
    }
}
