/*
 * Supplies the app bar texts: an empty main title and a left-side label read from the cancel
 * string resource through the given Context.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.login.appbar.AppBarTextProvider

class LinkAccountAppBarTextProvider(private val context: Context) : AppBarTextProvider {
    override fun provideText(): String = ""

    override fun provideLeftText(): String =
        context.resources.getString(R.string.cancel)
}
