/*
 * Supplies the generic localized message shown when the authentication token is empty.
 */
package com.elterel.unitedrentals.login

import android.content.Context

import com.elterel.unitedrentals.R

open class SignInHostTextResourceProvider(private val context: Context) {

    open fun emptyTokenError() = context.getString(R.string.error_message_generic)
}
