package com.elterel.unitedrentals.customviews.navigation

import android.content.Intent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.invoices.NativeInvoicesViewModel
import com.elterel.unitedrentals.invoices.helpers.InvoiceOpeningCoordinator
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.views.InvoiceDetailsScreen
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.ors.views.RentMarketplaceScreen
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.settings.views.SettingsScreen
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.drop
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

private const val invoiceIdKey = "invoiceId"

private const val invoiceSeqKey = "invoiceSeq"

private fun NavGraphBuilder.gotoInvoiceDetails(
    currentTab: State<MainTab>,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
) {
    slideVerticallyComposable(
        "$invoiceDetailsRoute/{$invoiceIdKey}/{$invoiceSeqKey}",
        fullscreen = true,
        deepLinks = NavigationDeepLinksPatterns.InvoiceDetails.base
    ) { backstackEntry ->
        val invoiceId = backstackEntry.arguments?.getString(invoiceIdKey)
        val invoiceSeq = backstackEntry.arguments?.getString(invoiceSeqKey)
        // Effect key built from both ids, so a new pair restarts the effect below.
        val deeplinkKey = "$invoiceId-$invoiceSeq"
        // Both arguments must be non-blank; otherwise the destination pops itself off the back
        // stack.
        if (!invoiceId.isNullOrBlank() && !invoiceSeq.isNullOrBlank()) {
            val invoicesViewModel = koinViewModel<NativeInvoicesViewModel>()
            val surchargeViewModel = koinViewModel<SurchargeViewModel>()
            val paymentViewModel = koinViewModel<PaymentViewModel>()
            val navigationViewModel = koinViewModel<NavigationViewModel>()

            val deeplinkScope = androidx.compose.runtime.rememberCoroutineScope()
            // Rebuilt only when a view model or the scope changes, so recompositions reuse one
            // coordinator.
            val invoiceOpeningCoordinator =
                androidx.compose.runtime.remember(
                    invoicesViewModel,
                    surchargeViewModel,
                    paymentViewModel,
                    navigationViewModel,
                    deeplinkScope,
                ) {
                    InvoiceOpeningCoordinator(
                        scope = deeplinkScope,
                        invoicesViewModel = invoicesViewModel,
                        surchargeViewModel = surchargeViewModel,
                        paymentViewModel = paymentViewModel,
                        navigationViewModel = navigationViewModel,
                    )
                }
            // Keyed on deeplinkKey (e.g. ids "A1" and "7" give "A1-7"), so opening a different
            // invoice pair restarts this effect. When the coordinator shows no quick pay, the
            // selected invoice's PDF is requested, and with no selected invoice the screen pops
            // back.
            LaunchedEffect(deeplinkKey) {
                val quickPayShown =
                    invoiceOpeningCoordinator.openInvoiceDetails(
                        deeplinkKey,
                        onInvoiceNotFoundInCache = {
                            navController.popBackStack()
                        },
                        onNavigate = {},
                    )

                if (!quickPayShown) {
                    val selectedInvoice = invoicesViewModel.selectedItem.value
                    selectedInvoice?.let {
                        invoicesViewModel.onViewPdfClicked(it)
                    } ?: run {
                        navController.popBackStack()
                    }
                }
            }

            val selectedItem = invoicesViewModel.selectedItem
            val pdfIsLoading = invoicesViewModel.pdfIsLoading.collectAsState()
            val invoicePdf = remember { mutableStateOf<InvoicePDF?>(null) }
            val activity = androidx.activity.compose.LocalActivity.current
            // Keyed on Unit, so one collector runs for as long as this destination stays composed.
            LaunchedEffect(Unit) {
                invoicesViewModel.gotoPaymentAfterPdfLoadedEvent.sharedFlow.collect {
                    // With no activity available the payment event is dropped and
                    // onInitiatePaymentComplete is not called.
                    if (activity == null) return@collect
                    val intent = Intent(activity, com.elterel.unitedrentals.ors.CustomTabsActivity::class.java)
                        .apply {
                            action = com.elterel.unitedrentals.ors.CustomTabsActivity.ACTION_LOAD_PAYMENT_URL
                            putExtra(PAYMENT_URL_KEY, it.paymentUrl)
                            putExtra(INVOICE_ID_KEY, it.invoiceId)
                            // NO_ANIMATION is always set; NEW_TASK is added only after a native
                            // payment click.
                            addFlags(
                                Intent.FLAG_ACTIVITY_NO_ANIMATION
                                    or (if (invoicesViewModel.hasClickedNativePayment) Intent.FLAG_ACTIVITY_NEW_TASK else 0),
                            )
                        }
                    activity.startActivity(intent)
                    invoicesViewModel.onInitiatePaymentComplete()
                    // Zero transitions are applied after startActivity, matching NO_ANIMATION so
                    // the payment screen opens without animation.
                    activity.overridePendingTransition(0, 0)
                }
            }
            InvoiceDetailsScreen(
                viewModel = invoicesViewModel,
                selectedInvoiceItem = selectedItem,
                callbacks = com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks(
                    onBackClicked = { navController.popBackStack() },
                    onViewPdfClicked = { item -> invoicesViewModel.onViewPdfClicked(item) },
                ),
                pdfIsLoading = pdfIsLoading,
                pdf = invoicePdf,
            )
        } else {
            navController.popBackStack()
        }
    }
}

// Bottom Tab: Settings
private fun NavGraphBuilder.gotoSettings(
    showSelectAccountScreen: MutableState<Boolean>,
    navController: NavHostController,
) {
    composable(
        route = "settings_tab",
    ) {
        // Nothing is drawn while the account selector flag is set.
        if (!showSelectAccountScreen.value) {
            SettingsScreen(navController = navController)
        }
    }
}

// Rent Marketplace
private fun NavGraphBuilder.gotoRentMarketplace(
    navController: NavHostController,
    swipeLayoutView: SwipeRefreshContainerBinding,
    rentMarketplaceWebViewState: MutableState<RentMarketplaceWebView?>,
    showSelectAccountScreen: MutableState<Boolean>,
    newIntent: SharedFlow<Intent?>,
) {
    composable(
        route = "rent_tab",
        deepLinks = NavigationDeepLinksPatterns.Rent.base,
    ) {
        val featureAvailabilityChecker: FeatureAvailabilityChecker = koinInject()
        LaunchedEffect(Unit) {
            // The first emission is dropped, so only later changes of isLatestApiDown trigger the
            // check, not the value present when collection starts.
            featureAvailabilityChecker.isLatestApiDown.drop(1).collect { isDown ->
                val backStackEntry = navController.currentBackStackEntry
                // Only acts while "rent_tab" is the current back stack entry, so a change seen
                // while another destination is on top does not redirect.
                val isRentTabVisible =
                    backStackEntry?.destination?.route == "rent_tab"
                if (isRentTabVisible) {
                    featureAvailabilityChecker.checkAvailabilityAndGoTo(
                        feature = MaintainableFeature.LATEST_API_ONLY,
                        navController = navController,
                    )
                }
            }
        }

        if (!showSelectAccountScreen.value) {
            RentMarketplaceScreen(
                navController = navController,
                parentContainer = remember { mutableStateOf(swipeLayoutView.root) },
                rentMarketplaceWebViewState = rentMarketplaceWebViewState,
                newIntent = newIntent,
            )
        }
    }
}

private fun NavGraphBuilder.gotoAccountSelector(
    currentTab: State<MainTab>,
    navController: NavHostController,
    showSelectAccountScreen: MutableState<Boolean>,
) {
    slideVerticallyComposable(
        route = "account_selector",
        fullscreen = true,
        deepLinks = NavigationDeepLinksPatterns.AccountSelector.base,
    ) {
        // Renders only while the flag is set; otherwise the destination stays empty.
        if (showSelectAccountScreen.value) {
            val viewModel: NativeAccountViewModel = koinViewModel<NativeAccountViewModel>()
            SelectNativeAccountScreen(
                viewModel = viewModel,
                hasSelectInvoicesAddContractTitle = true,
                onCameFromSignIn = {
                    navController.navigate(Screen.AddContract.route) {
                        // Removes the account selector itself from the back stack and discards its
                        // saved state, so back from Add Contract does not return here.
                        popUpTo("account_selector") {
                            inclusive = true
                            saveState = false
                        }
                    }
                },
                onGoBackActionForCameFromSignIn = {
                    navController.navigate(Screen.Invoices.route) {
                        popUpTo("account_selector") {
                            inclusive = true
                            saveState = false
                        }
                        // Reuses an existing Invoices entry on top instead of stacking a copy, and
                        // restores its saved state if any was kept.
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                surchargeViewModel = null,
                paymentViewModel = null,
                isRestrictedFlow = false,
                navController = navController,
            )
        }
    }
}
