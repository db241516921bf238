package com.elterel.unitedrentals.core.base

/**
 * Every member has an empty default body, so a view overrides only what it needs. Calls it does
 * not override do nothing.
 */
interface BaseView {

    fun showProgressBar() {
        // setting default core implementation for BaseView
    }

    fun hideProgressBar() {
        // setting default core implementation for BaseView
    }

    /**
     * timeout is optional and defaults to null; callers can omit it.
     */
    fun showMessage(message: String, timeout: Int? = null) {
        // setting default core implementation for BaseView
    }

    fun showErrorAlert(message: String, timeout: Int? = null) {
        // setting default core implementation for BaseView
    }

    fun handleGlobalErrors(throwable: Throwable) {
        // setting default core implementation for BaseView
    }

    /**
     * logout defaults to false when callers pass nothing.
     */
    fun navigateToLoginActivity(logout: Boolean = false) {
        // setting default core implementation for BaseView
    }

    fun showUpdateAppDialog() {
        // setting default core implementation for BaseView
    }

    fun showStore() {
        // setting default core implementation for BaseView
    }

    fun showProductionBlocker() {
        // setting default core implementation for BaseView
    }

    fun showUnAuthorizedException() {
        // setting default core implementation for BaseView
    }

    fun showMaintenanceView() {
        // setting default core implementation for BaseView
    }
}
