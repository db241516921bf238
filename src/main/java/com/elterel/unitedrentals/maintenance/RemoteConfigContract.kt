package com.elterel.unitedrentals.maintenance

import com.google.android.gms.tasks.Task
import com.elterel.unitedrentals.core.base.BasePresenter
import com.elterel.unitedrentals.core.base.BaseView

/**
 * Remote config read at screen start: maintenance mode, the minimal app version and the values
 * the app stores.
 */
interface RemoteConfigContract {

    interface Presenter : BasePresenter<BaseView> {

        /** Fetches and activates the remote values; the task tells whether new ones were activated. */
        fun loadRemoteConfig(): Task<Boolean>

        /** Publishes maintenance and minimal-version events from the active values. */
        fun updateRemoteConfigValues()

        /** Clears the user's session data and signals the session end. */
        fun logoutUser()

        /** Sends the user to the app's store page. */
        fun getUpdateFromStore()

        /** Lets the update dialog show again. */
        fun resetMinAppMode()
    }
}
