/*
 * Supplies the login error texts by reading string resources through the given Context. Each
 * method does a fresh lookup per call. It is the Android-backed implementation behind the
 * ErrorMessageTextResource interface that LoginErrorMessageFactory uses.
 */
package com.elterel.unitedrentals.login.presenters

import android.content.Context
import com.elterel.unitedrentals.R

/**
 * A [ErrorMessageTextResource] using a [Context].
 */
class ContextErrorMessageTextResource(
    context: Context
) : ErrorMessageTextResource {

    /**
     * Resources is taken once at construction, and the Context itself is not kept as a property.
     */
    private val resources = context.resources

    override fun serverError() = resources.getString(R.string.error_message_server_error)

    override fun unknownError() = resources.getString(R.string.error_request_general)

    override fun invalidUsernameOrPassword() = resources.getString(R.string.error_login_failed)

    override fun noInternetConnectionInfo() = resources.getString(R.string.error_message_no_internet)

    override fun timeoutError() = resources.getString(R.string.error_message_timeout)
}
