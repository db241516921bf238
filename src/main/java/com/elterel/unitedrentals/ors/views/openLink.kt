/*
 * Opens the given URL in a browser through the activity's openLinkInBrowser extension.
 */
package com.elterel.unitedrentals.ors.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser

internal suspend fun openLink(activity: MainActivity, url: String) {
    activity.openLinkInBrowser(url)
}
