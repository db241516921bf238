/*
 * Builds a remembered click handler that parses a link with the shared deep-link handler and acts
 * on the result. A navigation result becomes a deep-link request that
 * NavigationUtils.navigateSafely runs on the nav controller. An action result either opens
 * directions with its latitude, longitude and address or dials its phone number.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.ui.shared.DeepLinkAction
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.ui.shared.SharedDeepLinkHandler
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import org.koin.compose.koinInject

/**
 * Click handler for the links of the jobsite and branch pages: directions and call links start the
 * maps or dialer app, any other link navigates inside the app, as the dashboard sheets do.
 */
@Composable
internal fun rememberDetailsLinkClick(
    navController: NavController,
    deepLinkHandler: SharedDeepLinkHandler = koinInject(),
): (String) -> Unit {
    val context = LocalContext.current
    // Remembered per nav controller, handler and context, so the same lambda instance is returned
    // until one of them changes.
    return remember(navController, deepLinkHandler, context) {
        { url: String ->
            when (val result = deepLinkHandler.parseDeepLink(url)) {
                is DeepLinkResult.Navigation -> NavigationUtils.navigateSafely(
                    navController,
                    NavDeepLinkRequest.Builder.fromUri(result.uri).build()
                )
                is DeepLinkResult.Action -> when (val action = result.action) {
                    is DeepLinkAction.OpenDirections ->
                        context.navigateToDirection(action.latitude, action.longitude, action.address)
                    is DeepLinkAction.DialPhone -> context.makeCall(action.phoneNumber)
                }
            }
        }
    }
}
