/*
 * Supplies app bar text for the guest case, where both provideText and provideLeftText return an
 * empty string.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.content.Context
import com.elterel.unitedrentals.login.appbar.AppBarTextProvider

class GuestAppBarTextProvider(private val context: Context) : AppBarTextProvider {
    override fun provideText(): String {
        return ""
    }

    override fun provideLeftText(): String {
        return ""
    }

}
