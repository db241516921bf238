/*
 * Supplies an empty string for both the app bar title and the left text, and is open for
 * subclassing.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.appbar.AppBarTextProvider

open class EmptyTextAppBarTextProvider : AppBarTextProvider {

    override fun provideText(): String {
        return ""
    }

    override fun provideLeftText(): String {
        return ""
    }
}
