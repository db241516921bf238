/*
 * Checks an email against a pattern from the provider and picks error text; callers run validate
 * first and pass its Boolean to getMessage.
 */
package com.elterel.unitedrentals.login.enterEmail

import com.elterel.unitedrentals.login.provider.LoginTextResourceProvider
import com.elterel.unitedrentals.login.provider.PatternProvider

open class EmailValidator(
    private val resourceProvider: LoginTextResourceProvider,
    private val patternProvider: PatternProvider
) {

    open fun validate(email: String?): Boolean {
        if (email.isNullOrEmpty()) return false
        val matcher = patternProvider.provideEmailPattern().matcher(email)
        return matcher.matches()
    }

    open fun getMessage(valid: Boolean, email: String): String? {
        return when {
            valid -> null
            // Empty input gets the required-field text; other invalid input gets the invalid-email
            // text.
            email.isEmpty() -> resourceProvider.fieldRequired()
            else -> resourceProvider.emailInvalid()
        }
    }
}
