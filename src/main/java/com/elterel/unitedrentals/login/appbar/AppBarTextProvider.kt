/*
 * Declares the two labels an app bar shows on its text buttons.
 */
package com.elterel.unitedrentals.login.appbar

interface AppBarTextProvider {
    fun provideText(): String
    fun provideLeftText(): String
}
