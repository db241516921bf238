/*
 * Builds the rental marketplace screen around one shared WebView that is held in a MutableState.
 * View model LiveData and flows drive the top bar, bottom bar, error dialog, error state and
 * loading indicators. RentMarketplaceScreen copies the view model's path and step events into
 * local state. Whenever the WebView reports an update, loadOrReload either loads that pending path
 * or reloads the page already showing it, then clears the path. LaunchRentMarketplace starts the
 * long-lived collectors and initializes the view model for the current WebView instance. The top
 * bar depends on the region: Australia gets HireTopAppBar, and every other country gets
 * RentMarketPlaceTopAppBar.
 */
package com.elterel.unitedrentals.ors.views

import android.content.Intent
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fullstory.FS
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWitAnimationAndRefresh
import com.elterel.unitedrentals.customviews.compose.FullScreenProgressBar
import com.elterel.unitedrentals.customviews.compose.ShoppingIconButton
import com.elterel.unitedrentals.customviews.compose.TopBarCancel
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.WebViewSwipeToRefreshView
import com.elterel.unitedrentals.customviews.compose.LaunchedEffectSwipeToRefreshWebView
import com.elterel.unitedrentals.customviews.compose.util.rememberKeyboardHeight
import com.elterel.unitedrentals.customviews.compose.util.rememberKeyboardState
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ors.ErrorData
import com.elterel.unitedrentals.ors.OrsCartItems
import com.elterel.unitedrentals.ors.RentMarketplaceViewModel
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.ui.component.appbar.MainBottomBar
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.extensions.truncate
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject

@Composable
internal fun RentMarketplaceScreen(
    navController: NavController,
    swipeRefreshLayoutState: State<SwipeRefreshLayout>,
    viewModel: RentMarketplaceViewModel = koinViewModel(),
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView>,
    newIntent: SharedFlow<Intent>,
    regionConfigurationManager: RegionConfigurationManager = koinInject()
) {
    // The cast throws a ClassCastException unless the screen is hosted in MainActivity, whose
    // methods are needed for the WebView setup and for sharing error data.
    val activity = LocalActivity.current as MainActivity
    // The country is read again on each recomposition. It picks the top bar variant and the last
    // fallback of onProcessComplete.
    val isAustralia =
        regionConfigurationManager.getCurrentCountryCode() == Country.Australia.countryCode
    LaunchRentMarketplace(newIntent, viewModel, rentMarketplaceWebViewState, navController)

    // Keyed on Unit, so the collector starts once when the screen enters composition and is
    // cancelled when it leaves. collectLatest drops an unfinished handler if a new emission
    // arrives.
    LaunchedEffect(Unit) {
        viewModel.isUnauthorized.collectLatest { onSessionExpired(activity) }
    }

    HiddenAuthWebView(
        viewModel.backgroundAuthUrlEvent,
        viewModel.stopBackgroundAuthEvent,
        viewModel::onBackgroundAuthPageFinished,
        viewModel::onBackgroundAuthFailed
    )

    // Holds the next path to load into the WebView. An empty string means nothing is pending, and
    // loadOrReload resets it to empty after every update.
    val rentPath = remember { mutableStateOf("") }
    // The Observer is remembered so that each recomposition passes the same instance. LiveData
    // ignores a repeat observe call with the same observer and owner.
    viewModel.urRentalPathEvent.observe(LocalLifecycleOwner.current, remember {
        Observer {
            rentPath.value = it
        }
    })

    // Starts at LOGIN until stepEvent emits. The step drives the title, the close button and
    // whether the back arrow is shown.
    val step = remember { mutableStateOf(RentMarketplaceStep.LOGIN) }
    viewModel.stepEvent.observe(LocalLifecycleOwner.current, remember {
        Observer {
            step.value = it
        }
    })

    val loading = viewModel.loading.observeAsState(initial = false)
    val swipeToRefreshLoading =
        viewModel.swipeToRefreshLoadingEvent.observeAsState(initial = false)
    val error = viewModel.error.observeAsState(initial = null)
    val showSnackBarError = remember {
        mutableStateOf(false)
    }
    val isCloseButtonVisible = remember {
        mutableStateOf(false)
    }

    // The same counter is handed to both swipe-to-refresh helpers as webViewHeight, so they share
    // this one piece of state.
    val refreshCounter = remember { mutableIntStateOf(0) }
    val errorDialogData = viewModel.errorDialogData.observeAsState()
    val showErrorDialogState = viewModel.showErrorDialog.observeAsState(false)
    // This is assigned on every recomposition rather than derived. It is true while an error
    // refresh is running or when the initial error is marked for the snack bar, and while true the
    // error state replaces the WebView.
    showSnackBarError.value =
        viewModel.isRefreshingErrorState.value || viewModel.initialErrorState.value?.isForSnackBar == true
    // The close button replaces the cart icon only on the CONFIRMATION step. That step also makes
    // onProcessComplete finish the process directly.
    isCloseButtonVisible.value =
        step.value == RentMarketplaceStep.CONFIRMATION

    // derivedStateOf recomputes only when a state it reads changes. For example, if the cart is
    // enabled but loading is true, the result is false, and it is also false during authentication
    // or while the snack bar error shows.
    val isShoppingCartEnabled = remember {
        derivedStateOf {
            (viewModel.isCartEnabledState.value || viewModel.isShowingLandingPageState.value) &&
                    !showSnackBarError.value &&
                    !loading.value &&
                    viewModel.isAuthenticatingState.value.not()
        }
    }

    // Handles back in priority order: step back in the web history, then return to the entry
    // point, then finish the process in Australia, otherwise pop the navigation stack.
    val onProcessComplete: () -> Unit = remember(rentMarketplaceWebViewState, viewModel, isAustralia, navController) {
        {
            if (!isCloseButtonVisible.value) {
                when {
                    rentMarketplaceWebViewState.value.canGoBack() -> {
                        viewModel.onGoBackWebView()
                    }

                    viewModel.shouldReturnToEntryPointOnBack() -> {
                        viewModel.showEntryPoint()
                    }

                    isAustralia -> {
                        viewModel.onProcessCompleted()
                    }

                    else -> {
                        navController.popBackStack()
                    }
                }
            } else {
                // On the confirmation step, back skips the web history and completes the process
                // immediately.
                viewModel.onProcessCompleted()
            }
        }
    }

    // Used only by the Australian top bar. It steps back in the web history and does nothing when
    // there is no history.
    val onBack = remember(rentMarketplaceWebViewState, viewModel) {
        {
            if (rentMarketplaceWebViewState.value.canGoBack()) {
                viewModel.onGoBackWebView()
            }
        }
    }

    LaunchedEffectSwipeToRefreshWebView(
        swipeRefreshLayoutState = swipeRefreshLayoutState,
        webViewState = rentMarketplaceWebViewState,
        onSwipeToRefresh = viewModel::onSwipeToRefresh,
        swipeToRefreshLoadingState = swipeToRefreshLoading,
        webViewHeight = refreshCounter,
        isRefreshingEnabled = viewModel.isSwipeToRefreshEnabled(),
        checkIfShouldEnableSwipeRefresh = viewModel::checkIfShouldEnableSwipeRefresh
    )
    BackHandler(enabled = false) { onProcessComplete() }
    UrScaffold(topBar = {
        if (isAustralia) {
            // In the Australian variant, the arrow only walks the web history, and the close
            // action completes the process.
            HireTopAppBar(step, rentMarketplaceWebViewState.value.canGoBack, onBack, remember(viewModel) {
                {
                    viewModel.onProcessCompleted()
                }
            })
        } else {
            // Here back runs the full onProcessComplete chain, and close completes the process
            // directly.
            RentMarketPlaceTopAppBar(
                step = step,
                canGoBack = rentMarketplaceWebViewState.value.canGoBack,
                cameFromEntryPointState = viewModel.cameFromEntryPointState,
                isShoppingCartEnabled = isShoppingCartEnabled,
                isCloseButtonVisible = isCloseButtonVisible,
                onBack = onProcessComplete,
                onProcessCompleted = remember(viewModel) {
                    {
                        viewModel.onProcessCompleted()
                    }
                },
                onShoppingCartClicked = remember(viewModel) {
                    {
                        DoubleClickGuard.preventDoubleClick { viewModel.onShoppingCartClicked() }
                    }
                })
        }
    }, bottomBar = {
        BottomBar(onRentClicked = remember(viewModel) {
            {
                // Selecting the marketplace tab while already on it resets the web content to the
                // main page.
                viewModel.resetToMainPage()
            }
        })
    }) {
        // Share sends the error data's toString text under a fixed title. Both dismiss paths go
        // through hideErrorDialogAction.
        RentErrorDialog(showErrorDialogState,
            errorDialogData,
            remember(activity, errorDialogData) {
                {
                    activity.shareText(
                        text = errorDialogData.value.toString(),
                        title = "ORS Error Data"
                    )
                }
            },
            remember(viewModel) { hideErrorDialogAction(viewModel) }
        )

        // The keyboard height, with 56.dp passed as subtractDp, becomes the bottom padding of the
        // WebView box.
        val keyboardHeight = rememberKeyboardHeight(subtractDp = 56.dp)
        // While this is true, the WebView and its progress indicators are not composed at all.
        if (showSnackBarError.value) {
            ErrorState(
                error,
                viewModel.initialErrorState,
                remember(viewModel) { onErrorRefreshAction(viewModel) },
                remember(viewModel) { onReportIssueClickedAction(viewModel) },
                viewModel.isRefreshingErrorState.value
            )
        } else {
            Box(
                modifier = Modifier.padding(bottom = keyboardHeight.value),
                contentAlignment = Alignment.TopStart
            ) {
                WebViewSwipeToRefreshView(
                    paddingValues = it,
                    swipeRefreshLayoutState = swipeRefreshLayoutState,
                    webViewState = rentMarketplaceWebViewState,
                    webViewHeight = refreshCounter,
                    onUpdate = remember(
                        rentMarketplaceWebViewState,
                        viewModel,
                        swipeRefreshLayoutState
                    ) {
                        { _ ->
                            loadOrReload(rentMarketplaceWebViewState.value, rentPath)

                            viewModel.checkIfShouldEnableSwipeRefresh {
                                swipeRefreshLayoutState.value.isEnabled = it
                            }
                        }
                    },
                    navController = navController
                )

                // Leaving the entry point and authenticating both count as blocking work that
                // needs the full-screen spinner.
                val isReloadingPage = viewModel.isLeavingEntryPointState.value
                val isPerformingAuthAction = viewModel.isAuthenticatingState.value
                when {
                    // The spinner appears at once for reloads or authentication. Plain loading
                    // waits 500 ms, so loading alone shows it after half a second.
                    loading.value || isReloadingPage || isPerformingAuthAction -> {
                        FullScreenProgressBar(
                            enterDelayMillis = if (isReloadingPage || isPerformingAuthAction) 0 else 500
                        )
                    }

                    // A 3dp bar across the top shows while the page is loading, but only when no
                    // full-screen spinner is shown.
                    rentMarketplaceWebViewState.value.loadingInProgress.value -> {
                        Box(
                            modifier = Modifier
                                .padding(it)
                                .fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .height(height = 3.dp)
                                    .fillMaxWidth()
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun LaunchRentMarketplace(
    newIntent: SharedFlow<Intent>,
    model: RentMarketplaceViewModel,
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView>,
    controller: NavController
) {
    // Same cast as in RentMarketplaceScreen; the activity is needed for navigation, calls, links
    // and swipe layout setup.
    val activity = LocalActivity.current as MainActivity

    // Each Unit-keyed effect runs once per time the screen enters composition and is cancelled
    // when it leaves. Deep-link intents are handed to the view model.
    LaunchedEffect(Unit) {
        newIntent.collectLatest { handleDeepLinkIntent(it, model) }
    }

    LaunchedEffect(Unit) {
        model.navigateToDashboard.collectLatest { showDashboardTab(activity) }
    }

    LaunchedEffect(Unit) {
        // Runs once per entry so the activity can attach the WebView to its swipe layout.
        activity.addWebViewToSwipeLayout()
    }

    LaunchedEffect(Unit) {
        model.makeCall.collectLatest { callPhoneNumber(activity, it) }
    }

    LaunchedEffect(Unit) {
        // A null URL emission is ignored.
        model.externalLinkClicked.collectLatest { url -> url?.let { openLink(activity, it) } }
    }

    // Keyed on the WebView instance, so placing a new instance in the state runs this again. It
    // re-subscribes to account changes and re-initializes with the saved RentAnother URL, which
    // may be null.
    LaunchedEffect(rentMarketplaceWebViewState.value) {
        val url = NavigationUtils.getSavedData<String?>(navController = controller,
            navData = NavData.RentAnother()
        )

        model.subscribeToChangeAccount()
        model.initData(rentMarketplaceWebViewState.value, url)
    }

    // The result of RentMarketplaceObserversRemover is this effect's dispose result, so its
    // cleanup runs when the screen leaves composition.
    DisposableEffect(true) {
        RentMarketplaceObserversRemover(model, activity)
    }
}

@Composable
private fun BottomBar(
    onRentClicked: () -> Unit
) {
    // The bottom bar is left out entirely while the keyboard is shown.
    val isKeyboardShown by rememberKeyboardState()
    if (isKeyboardShown.not()) {
        MainBottomBar(
            currentTab = MainTab.RENT_MARKETPLACE,
            onTabSelected = remember(onRentClicked) {
                {
                    // Other tab selections are not handled by this callback.
                    if (it == MainTab.RENT_MARKETPLACE) {
                        onRentClicked()
                    }
                }
            })
    }
}

@Composable
private fun ErrorState(
    error: State<ReportableErrorViewData?>,
    initialError: State<ReportableErrorViewData?>,
    onRefresh: () -> Unit,
    onReportIssueAction: () -> Unit,
    isRefreshing: Boolean = false,
) {
    // The report action is passed only when the relevant error is reportable, and a current error
    // takes precedence over the initial one. For example, a non-reportable current error gives
    // null even if the initial error was reportable.
    FullScreenAlertWitAnimationAndRefresh(onRefresh,
        stringResource(R.string.rent_another_error_view_title),
        stringResource(R.string.rent_another_error_view_subtitle),
        if (error.value != null) {
            if (error.value?.isReportable == true) {
                onReportIssueAction
            } else {
                null
            }
        } else {
            if (initialError.value?.isReportable == true) {
                onReportIssueAction
            } else {
                null
            }
        },
        isRefreshing = isRefreshing
    )
}

@Composable
private fun RentErrorDialog(
    showErrorDialogState: State<Boolean>,
    errorDialogData: State<ErrorData?>,
    onShare: () -> Unit,
    onDismiss: () -> Unit
) {
    if (showErrorDialogState.value) {
        // The title shows the code and its mapped form joined by a space. With no data, it falls
        // back to the no-error-code string.
        val dialogTitle = stringResource(R.string.ors_error_dialog_title,
            errorDialogData.value?.let {
                it.code.toString() + " " + it.mapCode()
            } ?: stringResource(R.string.ors_error_dialog_no_error_code))
        val dialogText =
            stringResource(R.string.ors_error_dialog_data,
                errorDialogData.value?.path
                    ?: stringResource(R.string.ors_error_dialog_no_url),
                errorDialogData.value?.additionalData?.truncate(
                    70,
                    "[...]"
                )
                    ?: stringResource(R.string.ors_error_dialog_no_additional_data)
            )
        // onDismiss is passed as both the second and the third callback, so either of those dialog
        // actions hides it.
        YesNoDialog(
            onShare,
            onDismiss,
            onDismiss,
            stringResource(R.string.share),
            stringResource(R.string.dismiss).replaceFirstChar {
                it.titlecaseChar()
            },
            dialogTitle,
            dialogText
        )
    }
}

@Composable
private fun RentMarketPlaceTopAppBar(
    step: MutableState<RentMarketplaceStep>,
    canGoBack: MutableState<Boolean>,
    cameFromEntryPointState: State<Boolean>,
    isShoppingCartEnabled: State<Boolean>,
    isCloseButtonVisible: State<Boolean>,
    onBack: () -> Unit,
    onProcessCompleted: () -> Unit,
    onShoppingCartClicked: () -> Unit
) {
    val title = stringResource(step.value.getTitleResId())
    // The back arrow never shows on CONFIRMATION. Otherwise it shows when the WebView can go back
    // or when the user came from the entry point.
    val shouldDisplayBackButton =
        step.value != RentMarketplaceStep.CONFIRMATION && (canGoBack.value || cameFromEntryPointState.value)

    if (shouldDisplayBackButton) {
        TopAppBarWithBackButton(
            title,
            isShoppingCartEnabled,
            onBack,
            onShoppingCartClicked
        )
    } else {
        TopAppBarWithoutBackButton(
            title,
            isCloseButtonVisible,
            isShoppingCartEnabled,
            onProcessCompleted,
            onShoppingCartClicked
        )
    }
}

@Composable
private fun TopAppBarWithoutBackButton(
    title: String,
    isCloseButtonVisible: State<Boolean>,
    isShoppingCartEnabled: State<Boolean>,
    onProcessCompleted: () -> Unit,
    onShoppingCartClicked: () -> Unit
) {
    UrTopAppBar(title = title,
        actions = {
            if (isCloseButtonVisible.value) {
                TopBarCancel(
                    onCancel = remember(onProcessCompleted) {
                        {
                            onProcessCompleted()
                        }
                    },
                    customLabelResId = R.string.close
                )
            } else {
                ShoppingIconButton(onShoppingCartClicked,
                    isShoppingCartEnabled,
                    isShoppingCartEnabled,
                    OrsCartItems.cartItemsCountString,
                    badgeOffset = OrsCartItems.topBarCartItemsBadgeOffset
                )
            }
        })
}

@Composable
private fun HireTopAppBar(
    step: MutableState<RentMarketplaceStep>,
    canGoBack: MutableState<Boolean>,
    onBack: () -> Unit,
    onProcessCompleted: () -> Unit,
) {
    val title = stringResource(R.string.equipment_hire_title)
    // The close action appears only on the PDP step.
    val isProductPdp = step.value == RentMarketplaceStep.PDP
    UrTopAppBar(title = title,
        actions = {
            if (isProductPdp) {
                TopBarCancel(
                    onCancel = onProcessCompleted,
                    customLabelResId = R.string.close
                )
            }
        },
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        onNavigationClick = if (canGoBack.value) onBack else null
    )
}

@Composable
private fun TopAppBarWithBackButton(
    title: String,
    isShoppingCartEnabled: State<Boolean>,
    onBack: () -> Unit,
    onShoppingCartClicked: () -> Unit
) {
    // Unlike the variant without a back button, the cart icon here is always shown and there is no
    // close action.
    UrTopAppBar(title = title,
        navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        onNavigationClick = remember(onBack) {
            {
                onBack()
            }
        },
        actions = {
            ShoppingIconButton(onShoppingCartClicked,
                isShoppingCartEnabled,
                isShoppingCartEnabled,
                OrsCartItems.cartItemsCountString,
                badgeOffset = OrsCartItems.topBarCartItemsBadgeOffset
            )
        })
}

/**
 * Applies a pending rentPath to the WebView. If the page already showing has the same address,
 * ignoring the query, it reloads instead of loading again. If rentPath is empty, nothing happens
 * apart from the reset.
 */
private fun loadOrReload(
    webView: WebView,
    rentPath: MutableState<String>
) {
    if (rentPath.value.isNotEmpty()) {
        // Compare without the query string
        val webViewUrl = webView.url?.split("?")?.firstOrNull() ?: webView.url
        if (rentPath.value == webViewUrl) {
            // It reloads only when progress is 100, so a page that is still loading is not
            // restarted.
            if (webView.progress == 100) {
                webView.reload()
            }
        } else {
            val url = rentPath.value
            // FS.trackWebView is called on the WebView before every new URL load.
            FS.trackWebView(webView)
            webView.loadUrl(url)
        }
    }
    // The path is cleared unconditionally, so later updates do nothing until urRentalPathEvent
    // delivers a new path.
    rentPath.value = ""
}
