/*
 * A resolved deep link is either a navigation to a URI, with optional NavData, or a
 * DeepLinkAction.
 */
package com.elterel.unitedrentals.ui.shared

import android.net.Uri
import com.elterel.unitedrentals.customviews.navigation.NavData

sealed class DeepLinkResult {
    data class Navigation(val uri: Uri, val navData: NavData<*>? = null) : DeepLinkResult()

    data class Action(val action: DeepLinkAction) : DeepLinkResult()
}
