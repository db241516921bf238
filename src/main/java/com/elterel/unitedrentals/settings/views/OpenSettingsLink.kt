/*
 * Passes the link straight to the activity's openLinkInBrowser extension, without checking it
 * first.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser

internal suspend fun MainActivity.openSettingsLink(link: String) {
    openLinkInBrowser(link)
}
