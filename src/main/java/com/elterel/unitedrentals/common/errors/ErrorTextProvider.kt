/*
 * Supplies localized error texts and button labels from Android string resources through the held
 * Context.
 */
package com.elterel.unitedrentals.common.errors

import android.content.Context

import com.elterel.unitedrentals.R

open class ErrorTextProvider (
    val context: Context
) {

    /**
     * Each getter resolves its resource on every access, so the text follows the Context's current
     * configuration. Subclasses may override the open properties.
     */
    open val somethingWentWrongText: String
        get() = context.getString(R.string.error_request_general)

    open val serverErrorText: String
        get() = context.resources.getString(R.string.error_message_server_error)

    open val timeoutErrorText: String
        get() = context.resources.getString(R.string.error_message_timeout)

    open val noInternetConnectionErrorText: String
        get() = context.resources.getString(R.string.error_message_no_internet)

    @Suppress("UNUSED")
    fun gotItLabel(): String {
        return context.resources.getString(R.string.got_it)
    }

    fun dismissLabel(): String {
        return context.resources.getString(R.string.dismiss)
    }

    open val productionInDebugModeChangeErrorText: String
        get() = context.resources.getString(R.string.error_production_mode)
}
