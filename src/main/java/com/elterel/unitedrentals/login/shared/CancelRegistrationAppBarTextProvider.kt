/*
 * Gives registration app bars an empty title and the localized cancel string as the left text.
 */
package com.elterel.unitedrentals.login.shared

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.appbar.AppBarTextProvider

class CancelRegistrationAppBarTextProvider(private val context: Context) : AppBarTextProvider {

    override fun provideText(): String {
        return ""
    }

    override fun provideLeftText(): String {
        return context.resources.getString(R.string.cancel)
    }
}
