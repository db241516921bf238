/*
 * Embeds a SwipeRefreshLayout that holds a WebView in Compose, and enables pull-to-refresh only
 * while the page is scrolled to the top. WebViewSwipeToRefreshView shows a progress bar until a
 * lifecycle delay has passed for the current back-stack entry, then places the caller's layout and
 * stretches the WebView to the available height. LaunchedEffectSwipeToRefreshWebView attaches the
 * refresh, scroll and touch listeners, and both functions share the caller's layout, WebView and
 * webViewHeight states.
 */
package com.elterel.unitedrentals.customviews.compose

import android.webkit.WebView
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.ors.webview.WebViewLifecycleManager
import kotlinx.coroutines.delay

@Composable
fun LaunchedEffectSwipeToRefreshWebView(
    swipeRefreshLayoutState: State<SwipeRefreshLayout>,
    webViewState: State<WebView>,
    onSwipeToRefresh: () -> Unit,
    swipeToRefreshLoadingState: State<Boolean>,
    webViewHeight: MutableState<Int>,
    isRefreshingEnabled: State<Boolean>,
    checkIfShouldEnableSwipeRefresh: ((Boolean) -> Unit) -> Unit
) {
    // The effect below can only switch the gesture off; switching it back on happens in the scroll
    // listener and in the loading effect.
    val swipeEnable = remember { mutableStateOf(true) }
    LaunchedEffect(key1 = swipeEnable.value) {
        if(!swipeEnable.value){
            swipeRefreshLayoutState.value.isEnabled = false
        }
    }
    LaunchedEffect(key1 = Unit) {
        // The caller decides once at start whether swiping is allowed, by passing a Boolean to
        // this callback.
        checkIfShouldEnableSwipeRefresh{
            swipeEnable.value = it
        }
        delay(500)
    }
    // Keyed on the layout instance, so the listeners are attached again if the caller supplies a
    // different layout.
    LaunchedEffect(key1 = swipeRefreshLayoutState.value) {
        swipeRefreshLayoutState.value.setOnRefreshListener {
            onSwipeToRefresh()
            // bindMaxHeight only grows the WebView, so a page that is shorter than the recorded
            // height keeps at least that height across the reload.
            webViewState.value.bindMaxHeight(webViewHeight.value)
            webViewState.value.reload()
        }

        webViewState.value.setOnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (!swipeRefreshLayoutState.value.isRefreshing && isRefreshingEnabled.value) {
                // For example, scrollY 0 enables the gesture, while scrollY 120 disables it so a
                // downward drag scrolls the page instead.
                swipeEnable.value = (scrollY == 0)
                swipeRefreshLayoutState.value.isEnabled = swipeEnable.value
            } else {
                // The gesture stays off while a refresh is running or when refreshing is disabled.
                swipeEnable.value = false
                swipeRefreshLayoutState.value.isEnabled = false
            }
        }
        // The caller's check runs again on every touch, so the allowed state can change mid-page.
        webViewState.value.setOnTouchListener { view, event ->
            checkIfShouldEnableSwipeRefresh{
                swipeEnable.value = it
            }

            false //Enable also scrolling the Web view
        }
    }
    LaunchedEffect(
        key1 = Pair(
            swipeToRefreshLoadingState.value,
            isRefreshingEnabled.value
        )
    ) {
        // When loading ends, the spinner stops and the gesture comes back only if the page is at
        // the top and refreshing is enabled.
        if (!swipeToRefreshLoadingState.value) {
            swipeRefreshLayoutState.value.isRefreshing = false
            swipeRefreshLayoutState.value.isEnabled =
                webViewState.value.scrollY == 0 && isRefreshingEnabled.value
        }
    }
}

@Composable
fun WebViewSwipeToRefreshView(
    paddingValues: PaddingValues,
    swipeRefreshLayoutState: State<SwipeRefreshLayout>,
    webViewState: State<WebView>,
    webViewHeight: MutableState<Int>,
    onUpdate: (SwipeRefreshLayout) -> Unit,
    navController: NavController
) {
    // The cast fails if this view is hosted in an activity other than MainActivity.
    val activity = (LocalActivity.current as MainActivity)
    val key = navController.currentBackStackEntry
    // Remembered per back-stack entry, so each new entry shows the progress bar again until its
    // delay has passed.
    val count = remember (key1 = key)  {
        mutableStateOf(false)
    }

    LaunchedEffect(key1 = Unit) {
        activity.addWebViewToSwipeLayout()
    }

    // Show the content only after the web view lifecycle delay has passed
    LaunchedEffect(key1 = key) {
        delay(WebViewLifecycleManager.requiredDelay)
        count.value = true
    }

    if (count.value) {
        BoxWithConstraints(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            val maxViewHeight = maxHeight
            // Converts the available height from dp to pixels, the unit that the WebView's layout
            // params use.
            val maxViewHeightPx = with(LocalDensity.current) { maxViewHeight.roundToPx() }
            AndroidView(
                factory = {
                    swipeRefreshLayoutState.value
                },
                update = {
                    onUpdate(it)
                    if (maxViewHeightPx > webViewHeight.value) {
                        // Only a taller available area triggers a stretch; the WebView is never
                        // shrunk here.
                        webViewState.value.bindMaxHeight(maxViewHeightPx)
                    }
                },
                modifier = Modifier.fillMaxSize())
        }
    } else {
        FullScreenProgressBar()
    }
}

private fun WebView.bindMaxHeight(maxViewHeight: Int) {
    if(height < maxViewHeight){
        // For example, with a height of 800 and a maximum of 1200 the param becomes 1200, while a
        // height of 1300 is left unchanged.
        layoutParams.height = maxViewHeight
    }
}
