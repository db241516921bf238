/*
 * Shows a rental marketplace web page inside a scaffold with a top bar, a bottom navigation bar, a
 * full-screen error view, a debug error dialog and two kinds of loading indicator. The view data's
 * LiveData either feeds remembered MutableStates through observers or is read with observeAsState.
 * Flags such as whether the error view, close button or cart show are recomputed on every
 * recomposition. System back and the top bar arrow both step back through web history, but system
 * back can also leave to the dashboard or restart the process. Swipe to refresh goes through
 * loadOrReload with the last rent path received.
 */
package com.elterel.unitedrentals.ors.views

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWitAnimationAndRefresh
import com.elterel.unitedrentals.customviews.compose.LaunchedEffectSwipeToRefreshWebView
import com.elterel.unitedrentals.customviews.compose.ShoppingIconButton
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.WebViewSwipeToRefreshView
import com.elterel.unitedrentals.invoices.views.components.RentMarketplaceBottomBar
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.ors.OrsCartItems
import com.elterel.unitedrentals.ors.viewdata.ORSViewData
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.util.MultipleClickHelper
import com.elterel.unitedrentals.util.get
import com.elterel.unitedrentals.util.extensions.truncate

@Composable
fun RentMarketplaceView(
    rentMarketplaceViewData: ORSViewData.RentMarketplaceViewData,
    rentMarketplaceWebViewState: State<RentMarketplaceWebView>,
    swipeRefreshLayoutState: State<SwipeRefreshLayout?>,
) {
    val rentPath = remember { mutableStateOf("") }
    // The Observer is remembered, so each recomposition passes the same instance and owner to
    // observe, which LiveData ignores instead of adding a duplicate. rentPath stays empty until
    // the event delivers a path.
    rentMarketplaceViewData.urRentalPathEvent.observe(LocalLifecycleOwner.current, remember {
        Observer {
            rentPath.value = it
        }
    })

    // The step starts at LOGIN until stepEvent delivers another value; the title, close button and
    // top bar variant all depend on it.
    val currentStep = remember { mutableStateOf(RentMarketplaceStep.LOGIN) }
    rentMarketplaceViewData.stepEvent.observe(LocalLifecycleOwner.current, remember {
        Observer {
            currentStep.value = it
        }
    })

    val isScreenLoading = rentMarketplaceViewData.isLoading.observeAsState(false)
    val swipeToRefreshLoading = rentMarketplaceViewData.swipeToRefreshLoadingEvent.observeAsState(false)
    val error = rentMarketplaceViewData.error.observeAsState(null)
    val showErrorView = remember { mutableStateOf(false) }
    val isCloseButtonVisible = remember { mutableStateOf(false) }
    val multipleClickHelper = remember { MultipleClickHelper.get() }
    val webViewHeight = remember { mutableIntStateOf(0) }
    val showDebugErrorDialogData = rentMarketplaceViewData.debugErrorDialogData.observeAsState()
    val showErrorDialog = rentMarketplaceViewData.showDebugErrorDialog.observeAsState(false)

    // The error view shows only once loading has finished and either a runtime error or an initial
    // error exists. For example, isLoading true with an error present still shows the web view and
    // spinner, not the error view.
    showErrorView.value = !isScreenLoading.value &&
            (error.value != null || rentMarketplaceViewData.initialErrorState.value != null)
    isCloseButtonVisible.value =
        currentStep.value == RentMarketplaceStep.CONFIRMATION
    // derivedStateOf re-evaluates when the State values it reads change, so the cart is enabled
    // only while the view data allows it, no error view shows and the screen is not loading.
    val isCartEnabled = remember {
        derivedStateOf {
            rentMarketplaceViewData.isCartEnabled.value &&
                    !showErrorView.value &&
                    !isScreenLoading.value
        }
    }

    // System back has three outcomes. On the confirmation step it restarts the process. Otherwise
    // it steps back in web history if there is any, or else navigates to the dashboard.
    // isCloseButtonVisible is read when back is pressed, not when the lambda is remembered.
    val onBackPressed = remember(rentMarketplaceWebViewState, rentMarketplaceViewData) {
        {
            if (!isCloseButtonVisible.value) {
                if (rentMarketplaceWebViewState.value.canGoBack()) {
                    rentMarketplaceViewData.onGoBack.invoke()
                    // The view data is told about the back step before the web view moves back.
                    rentMarketplaceWebViewState.value.goBack()
                } else {
                    rentMarketplaceViewData.onNavigationClicked.invoke("DASHBOARD")
                }
            } else {
                // resetProcessToBeginning supplies the URL to load, and only after loading it is
                // the view data told that the process was closed.
                rentMarketplaceWebViewState.value.resetProcessToBeginning().let { url ->
                    rentMarketplaceWebViewState.value.loadUrl(url)
                    rentMarketplaceViewData.onProcessCompletedAndClosed()
                }
            }
        }
    }

    // Top bar back arrow: only steps back inside the web view
    val onBackWebView = remember(rentMarketplaceWebViewState, rentMarketplaceViewData) {
        {
            // Unlike system back, this does nothing when there is no web history, so the arrow
            // never leaves the screen.
            if (rentMarketplaceWebViewState.value.canGoBack()) {
                rentMarketplaceViewData.onGoBack.invoke()
                rentMarketplaceWebViewState.value.goBack()
            }
        }
    }

    // webViewHeight is shared with WebViewSwipeToRefreshView below, so both work from the same
    // measured height.
    LaunchedEffectSwipeToRefreshWebView(
        swipeRefreshLayout = swipeRefreshLayoutState,
        webView = rentMarketplaceWebViewState,
        onSwipeToRefresh = rentMarketplaceViewData.onSwipeToRefresh,
        swipeToRefreshLoadingEvent = swipeToRefreshLoading,
        webViewHeight = webViewHeight,
        isSwipeToRefreshEnabled = rentMarketplaceViewData.isSwipeToRefreshEnabled,
    )

    // Registered unconditionally, so every system back press on this screen goes through
    // onBackPressed.
    BackHandler(onBack = onBackPressed)

    UrScaffold(
        topBar = {
            val onProcessComplete = remember(rentMarketplaceWebViewState, rentMarketplaceViewData) {
                {
                    // Same restart sequence as the confirmation branch of onBackPressed, used by
                    // the top bar close button.
                    rentMarketplaceWebViewState.value.resetProcessToBeginning().let { url ->
                        rentMarketplaceWebViewState.value.loadUrl(url)
                        rentMarketplaceViewData.onProcessCompletedAndClosed()
                    }
                }
            }
            val onCartClicked = remember(multipleClickHelper, rentMarketplaceViewData) {
                {
                    // Every cart tap goes through the helper that is remembered once for the
                    // screen.
                    multipleClickHelper.preventMultipleClicks(rentMarketplaceViewData.onShoppingCartClicked)
                }
            }
            RentMarketPlaceTopAppBar(
                step = currentStep,
                webViewCanGoBack = rentMarketplaceWebViewState.value.canGoBack,
                isShoppingCartEnabled = isCartEnabled,
                isCloseButtonVisible = isCloseButtonVisible,
                onBack = onBackWebView,
                onProcessComplete = onProcessComplete,
                onCartClicked = onCartClicked,
            )
        },
        bottomBar = {
            val onNavigationClicked = remember(rentMarketplaceViewData) {
                { item: String -> rentMarketplaceViewData.onNavigationClicked.invoke(item) }
            }
            RentMarketplaceBottomBar(onNavigationItemSelected = onNavigationClicked)
        }
    ) { contentPadding ->
        if (showErrorDialog.value) {
            // With no dialog data, the title uses the no-error-code text; otherwise it combines
            // the code with the result of mapCode.
            val errorCodeString = showDebugErrorDialogData.value?.code
            val dialogTitle =
                when (showDebugErrorDialogData.value) {
                    null -> stringResource(R.string.ors_error_dialog_title,
                        stringResource(R.string.ors_error_dialog_no_error_code))

                    else -> stringResource(R.string.ors_error_dialog_title,
                        "$errorCodeString ${(showDebugErrorDialogData.value?.mapCode())}")
                }
            // Falls back to the no-URL text when either the dialog data or its path is null.
            val url = showDebugErrorDialogData.value?.path.let {
                it ?: stringResource(R.string.ors_error_dialog_no_url)
            }
            // Non-null additional data is passed to truncate with a limit of 70 and the "[...]"
            // marker. A null value, from missing data or a missing field, uses the
            // no-additional-data text.
            val additionalData =
                showDebugErrorDialogData.value?.additionalData.let {
                    it?.truncate(70, "[...]")
                } ?: stringResource(R.string.ors_error_dialog_no_additional_data)
            val dialogMessage = stringResource(R.string.ors_error_dialog_data, url, additionalData)
            val yesLabel = stringResource(R.string.share)
            // Only the first character is titlecased, so "dismiss" becomes "Dismiss" and the rest
            // is left unchanged.
            val noLabel =
                stringResource(R.string.dismiss).replaceFirstChar { it.titlecaseChar() }
            val onYesClicked = remember(rentMarketplaceViewData) {
                { rentMarketplaceViewData.shareErrorDialogAction.invoke() }
            }
            val onNoClicked = remember(rentMarketplaceViewData) {
                { rentMarketplaceViewData.dismissErrorDialogAction.invoke() }
            }
            // Tapping No and dismissing the dialog from outside both run the same dismiss action.
            val onDismiss = remember(rentMarketplaceViewData) {
                { rentMarketplaceViewData.dismissErrorDialogAction.invoke() }
            }
            YesNoDialog(
                onYesClicked = onYesClicked,
                onNoClicked = onNoClicked,
                onDismiss = onDismiss,
                yesLabel = yesLabel,
                noLabel = noLabel,
                dialogTitle = dialogTitle,
                dialogMessage = dialogMessage,
            )
        }

        // The error view replaces the whole web view branch, so the web view and both progress
        // indicators are not composed while it shows.
        if (showErrorView.value)
            FullScreenAlertWitAnimationAndRefresh(
                onRefresh = rentMarketplaceViewData.onRefresh,
                title = stringResource(R.string.rent_another_error_view_title),
                message = stringResource(R.string.rent_another_error_view_subtitle),
                onReportIssueAction = when {
                    // A runtime error takes priority over the initial error state. When it exists,
                    // the report action is offered only if it is reportable, even if the initial
                    // error is reportable. With neither error, no report action is passed.
                    error.value != null -> if (error.value?.isReportable == true) rentMarketplaceViewData.onReportIssueAction else null
                    rentMarketplaceViewData.initialErrorState.value != null -> if (rentMarketplaceViewData.initialErrorState.value?.isReportable == true) rentMarketplaceViewData.onReportIssueAction else null
                    else -> null
                },
            )
        else
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // A pull on the swipe layout loads or reloads using the latest rentPath received
                // from urRentalPathEvent.
                WebViewSwipeToRefreshView(
                    contentPadding = contentPadding,
                    onSwipeToRefreshLayout = swipeRefreshLayoutState,
                    webView = rentMarketplaceWebViewState,
                    webViewHeight = webViewHeight,
                    onRefresh = {
                        loadOrReload(rentMarketplaceWebViewState.value, rentPath)
                    }
                )
                // The full-screen progress bar and the linear page-load bar are mutually
                // exclusive, and the screen-level loading state wins.
                if (isScreenLoading.value) {
                    Box(
                        modifier = Modifier
                            .padding(paddingValues = contentPadding)
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        CustomProgressBar(isShowLogo = false)
                    }
                } else {

                    // loadingInProgress belongs to the web view itself, so this 3 dp bar tracks
                    // page loads rather than the view data's loading flag.
                    if (rentMarketplaceWebViewState.value.loadingInProgress.value) {
                        Box(
                            modifier = Modifier
                                .padding(paddingValues = contentPadding)
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        )
                        {
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .height(3.dp)
                                    .fillMaxWidth(),
                            )
                        }
                    }
                }
            }
    }
}

/**
 * Picks the top bar variant. The back-arrow bar appears only when the step is not CONFIRMATION and
 * the web view reports history; every other case uses the bar without a back button. The title
 * always comes from the current step's resource ID.
 */
@Composable
private fun RentMarketPlaceTopAppBar(
    step: MutableState<RentMarketplaceStep>,
    webViewCanGoBack: MutableState<Boolean>,
    isShoppingCartEnabled: State<Boolean>,
    isCloseButtonVisible: State<Boolean>,
    onBack: () -> Unit,
    onProcessComplete: () -> Unit,
    onCartClicked: () -> Unit,
) {
    val screenTitle = stringResource(step.value.getTitleResId())

    if (step.value != RentMarketplaceStep.CONFIRMATION && webViewCanGoBack.value) {
        TopAppBarWithBackButton(
            header = screenTitle,
            isShoppingCartEnabled = isShoppingCartEnabled,
            onBack = onBack,
            onCartClicked = onCartClicked,
        )
    } else {
        TopAppBarWithoutBackButton(
            header = screenTitle,
            isCloseButtonVisible = isCloseButtonVisible,
            isShoppingCartEnabled = isShoppingCartEnabled,
            onProcessComplete = onProcessComplete,
            onCartClicked = onCartClicked,
        )
    }
}

/**
 * The navigation slot holds either the close button or the cart button, never both. The close
 * button appears exactly when isCloseButtonVisible is true, which is on the confirmation step.
 */
@Composable
private fun TopAppBarWithoutBackButton(
    header: String,
    isCloseButtonVisible: State<Boolean>,
    isShoppingCartEnabled: State<Boolean>,
    onProcessComplete: () -> Unit,
    onCartClicked: () -> Unit,
) {
    UrTopAppBar(
        screenTitle = header,
        navigationActionIcon = {
            if (isCloseButtonVisible.value) {
                // Keyed on onProcessComplete so the click handler changes only when the callback
                // passed in changes.
                val onClick = remember(onProcessComplete) {
                    {
                        onProcessComplete()
                    }
                }
                TopBarCancel(
                    onClick = onClick,
                    contentDescriptionTestTag = R.string.close,
                )
            } else {
                ShoppingIconButton(
                    onClick = onCartClicked,
                    isEnabled = isShoppingCartEnabled,
                    isChecked = isShoppingCartEnabled,
                    cartItemsCountLabel = OrsCartItems.cartItemsCountString,
                    cartItemsBadgeOffset = OrsCartItems.topBarCartItemsBadgeOffset
                )
            }
        }
    )
}

/**
 * The arrow goes in the navigation slot and the cart sits in the action slot. The AutoMirrored
 * icon flips for right-to-left layouts.
 */
@Composable
private fun TopAppBarWithBackButton(
    header: String,
    isShoppingCartEnabled: State<Boolean>,
    onBack: () -> Unit,
    onCartClicked: () -> Unit,
) {
    val navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
    val actionIcon = @Composable {
        ShoppingIconButton(
            onClick = onCartClicked,
            isEnabled = isShoppingCartEnabled,
            isChecked = isShoppingCartEnabled,
            cartItemsCountLabel = OrsCartItems.cartItemsCountString,
            cartItemsBadgeOffset = OrsCartItems.topBarCartItemsBadgeOffset
        )
    }

    UrTopAppBar(
        screenTitle = header,
        navigationActionIcon = actionIcon,
        onNavigationActions = remember(onBack) {
            {
                onBack()
            }
        },
        navigationIcon = navigationIcon,
    )
}

/**
 * Decides what a swipe refresh does from the pending rentPath. If it is empty, nothing loads. If
 * it matches the current URL with the query removed, the page is reloaded. Otherwise rentPath is
 * loaded as a new URL.
 */
private fun loadOrReload(
    webView: WebView,
    rentPath: MutableState<String>,
) {

    if (rentPath.value.isNotEmpty()) {
        // Drops everything from the first "?", so "/rent?step=2" compares as "/rent". A null URL
        // leaves path null, which never equals a non-empty rentPath, so rentPath is loaded.
        val path = webView.url?.split("?")?.firstOrNull() ?: webView.url
        if (rentPath.value == path) {
            // WebView progress runs from 0 to 100, so a reload happens only after the current page
            // has finished loading. During a load the swipe does nothing.
            if (webView.progress == 100) {
                webView.reload()
            }
        } else {
            webView.loadUrl(rentPath.value)
        }
    }
    // Cleared in every case, so another swipe loads nothing until urRentalPathEvent delivers a new
    // path.
    rentPath.value = ""
}
