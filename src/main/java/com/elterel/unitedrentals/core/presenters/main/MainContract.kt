package com.elterel.unitedrentals.core.presenters.main

import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract

import kotlinx.coroutines.flow.SharedFlow

interface MainContract {

    /**
     * Empty marker interfaces with no members, so implementations supply the concrete types they
     * pass in.
     */
    interface Model

    interface DownloadArgs

    interface Presenter : BasePresenter<View> {
        /**
         * Notify the presenter that main screen has been created.
         */
        fun onCreated()

        fun subscribe()

        fun onMoveToForeground()
        fun onMoveToBackground()
        fun onResume()

        /** Reports a click on the given [tab] to analytics. */
        fun analyticsTabClick(tab: Tab)

        fun logBroadcastReceiverException(exception: Throwable)

        fun setServiceRequestAccessDate()

        fun download(args: DownloadArgs)

        /**
         * The interval is given in minutes.
         */
        fun setAutoRefreshTime(timeInMinutes: Int)

        fun profileForceRefresh()

        fun setEamFeatureIsOn(isOn: Boolean)

        /**
         * Each event is a bare [Unit], so collectors learn that the account changed but not which
         * one. A [SharedFlow] is hot, so events sent before collection starts are missed unless
         * the implementation keeps a replay cache.
         */
        fun getAccountChangeEvent() : SharedFlow<Unit>

        /** Tells whether the font and style checker can be used */
        fun isFontAndStyleCheckerAvailable(): Boolean

        /**
         * No flag has a default value, so every caller must pass all three explicitly.
         */
        fun downloadEquipmentOrFetchProfile(
            shouldDownloadEquipment: Boolean,
            shouldReloadProfile: Boolean,
            shouldSkipReload: Boolean
        )
        fun downloadDataAfterSignIn(shouldDownloadEquipment: Boolean)
    }

    interface View : BaseView {
        /** Navigates to the screen for linking a rental account */
        fun navigateToLinkRentalAccount(sourceScreen: AccountSelectorContract.Model)

        fun logoutOnSessionExpired()
        fun logoutOnUserClick()

        /** Checks if the user has push notifications permission granted */
        fun hasNotificationsPermission(): Boolean

        fun initializeRemoteConfig()
    }
}
