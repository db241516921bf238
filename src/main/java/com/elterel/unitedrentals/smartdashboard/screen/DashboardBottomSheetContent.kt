package com.elterel.unitedrentals.smartdashboard.screen

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.ui.shared.DeepLinkAction
import com.elterel.unitedrentals.ui.shared.DeepLinkResult
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import kotlinx.coroutines.launch

/**
 * Hosts bottom-sheet [content] and handles the deep links it reports through its click callback,
 * showing a full-screen progress indicator while a link is processed.
 *
 * The first argument of [onNavigationDeepLink] is always the same [String] passed to
 * [DashboardViewModel.parseDeepLink] (unparsed `deepLinkUrl`). The second is
 * [DeepLinkResult.Navigation.uri]. Returning `true` marks the link as handled by the caller;
 * otherwise the bottom sheet is hidden and the app navigates to the parsed uri.
 *
 * Passing `{ _, _ -> false }` from modules that have no extra deep-link rules is fine.
 */
@Composable
fun DashboardBottomSheetContent(
    navController: NavController,
    dashboardViewModel: DashboardViewModel,
    modifier: Modifier? = Modifier,
    onNavigationDeepLink: (unparsed: String, parsed: Uri) -> Boolean = { _, _ -> false },
    content: @Composable (onClick: (String) -> Unit) -> Unit,
) {
    val isLoading = remember { mutableStateOf(false) }
    // Tied to this composition; leaving it cancels any parse still running.
    val sheetScope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // Keyed on every captured value, so content gets the same lambda across recompositions but
    // never one holding a stale controller, context or callback.
    val wrappedOnClick: (String) -> Unit = remember(
        sheetScope,
        dashboardViewModel,
        onNavigationDeepLink,
        navController,
        ctx,
    ) {
        { deepLinkUrl: String ->
            sheetScope.launch {
                // Set before the suspending parse so the indicator covers the parsing time too.
                isLoading.value = true
                when (val dl = dashboardViewModel.parseDeepLink(deepLinkUrl)) {
                    is DeepLinkResult.Navigation -> {
                        if (onNavigationDeepLink(deepLinkUrl, dl.uri)) {
                            // The caller handled the link and nothing navigates here, so the
                            // indicator is cleared now.
                            isLoading.value = false
                        } else {
                            // The sheet is hidden before navigating, on the path where the caller
                            // did not handle the link.
                            dashboardViewModel.hideBottomSheetForNavigation()
                            val navigationRequest = NavDeepLinkRequest.Builder
                                .fromUri(dl.uri)
                                .build()
                            NavigationUtils.navigateSafely(navController, navigationRequest)
                            isLoading.value = false
                        }
                    }
                    is DeepLinkResult.Action -> {
                        when (val action = dl.action) {
                            is DeepLinkAction.OpenDirections -> {
                                ctx.navigateToDirection(
                                    action.latitude,
                                    action.longitude,
                                    action.address,
                                )
                            }
                            is DeepLinkAction.DialPhone -> ctx.makeCall(action.phoneNumber)
                        }
                        // Cleared once either action has been started.
                        isLoading.value = false
                    }
                }
            }
        }
    }

    Box(
        modifier = (modifier ?: Modifier).fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        content(wrappedOnClick)
        // Declared after content so the Box draws it on top, covering the sheet while a link is
        // processed.
        FullScreenProgressBar(
            shouldShowProgressBar = isLoading.value,
            alpha = 0.85f,
            0,
            0,
        )
    }
}
