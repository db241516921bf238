package com.elterel.unitedrentals.core.presenters.helpcenter

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

/**
 * Pairs the help center [View] with the [Presenter] that drives it, through the shared base types.
 */
interface HelpCenterContract {

    interface View : BaseView {

        /** Launches an intent to the default phone app with the given phone number dialled */
        fun dialPhoneNumber(phoneNumber: String)

        fun sendEmail(destination: String, email: String?, name : String, accountId: String?, version: String)
    }

    interface Presenter : BasePresenter<View> {

        fun handlePhoneNumberTapped(phoneNumber: String)

        fun handleEmailButtonTapped()

        fun handleFeedbackButtonClicked()
    }
}
