/*
 * Reads login form validation texts (invalid email, required field) from the Context's string
 * resources. The methods are open, so they can be overridden.
 */
package com.elterel.unitedrentals.login.provider

import android.content.Context
import com.elterel.unitedrentals.R

open class LoginTextResourceProvider(
    context: Context
) {
    private val resources = context.resources

    open fun emailInvalid() = resources.getString(R.string.error_invalid_email)

    open fun fieldRequired() = resources.getString(R.string.validator_required_field)
}
