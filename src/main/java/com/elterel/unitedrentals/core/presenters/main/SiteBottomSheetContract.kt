package com.elterel.unitedrentals.core.presenters.main

import com.elterel.unitedrentals.core.base.BaseView

interface SiteBottomSheetContract {

    interface Model

    /**
     * Unlike the other contracts, this presenter does not extend BasePresenter. It declares its
     * own attach, init and destroy methods.
     */
    interface Presenter {

        /** Gives the presenter access to the [View]. */
        fun attachView(view: View)

        /** Loads the view with the given [model]. */
        fun initView(model: Model)

        /** Called when the screen is destroyed. */
        fun onDestroy()

        /**
         * Called when the cancel button is pressed.
         */
        fun handleCancelButtonClicked()

        /**
         * Called when the call button is pressed.
         */
        fun handleCallButtonClicked()

        /**
         * Called when the get directions button is pressed.
         */
        fun handleGetDirectionsButtonClicked()
    }

    interface View : BaseView {

        /**
         * Starts a call to the given [phoneNumber].
         */
        fun call(phoneNumber: String)

        /**
         * Opens directions to the given [latitude], [longitude] and [address].
         */
        fun getDirections(latitude: String, longitude: String, address: String)

        /**
         * Shows the call button in the [View].
         */
        fun showCallButton()

        /**
         * Shows the get directions button in the [View].
         */
        fun showGetDirectionsButton()

        /**
         * Dismisses the bottom sheet.
         */
        fun dismiss()
    }
}
