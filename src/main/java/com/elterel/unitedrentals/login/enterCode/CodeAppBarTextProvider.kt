/*
 * Supplies app-bar text for the code-entry screen: the resend-verification-code string as main
 * text and an empty left label.
 */
package com.elterel.unitedrentals.login.enterCode

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.appbar.AppBarTextProvider

class CodeAppBarTextProvider(private val context: Context): AppBarTextProvider {
    override fun provideText(): String =
        context.resources.getString(R.string.registration_enter_verification_code_resend)

    override fun provideLeftText(): String = ""
}
