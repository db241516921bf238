/*
 * Draws the invoices main screen as a function object that is called like a composable lambda, so
 * it can be passed wherever a @Composable () -> Unit is expected. Every piece of screen state
 * comes in through the constructor and is read during composition, under a layout direction
 * override. The top bar is built inline, while the bottom bar, snackbar host and body are built as
 * their own content objects. Each gets only the part of the shared state it needs. Because State
 * values are read inside invoke, the screen recomposes when any of them changes.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

import com.elterel.unitedrentals.accounts.AccountListItem
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.InvoicesViewModel
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.views.liveData.InvoicesLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The fields hold references to state holders owned by the caller, not copies of their values.
 * Each call to invoke therefore reads the current values, and the same instance can be recomposed
 * many times.
 */
@Suppress("LongParameterList")
internal class InvoicesMainPageContent(
    private val userDefinedLayoutDirection: LayoutDirection,
    private val pagerState: PagerState,
    private val invoicesLiveData: InvoicesLiveData,
    private val accessGranted: MutableState<Boolean>,
    private val hasLinkedAccountState: State<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val arePdfsForSharingLoading: State<Boolean>,
    private val viewModel: InvoicesViewModel,
    private val selectedItemsCounter: State<Int>,
    private val currentAccount: MutableState<AccountListItem>,
    private val navigationViewModel: NavigationViewModel,
    private val focusManager: FocusManager,
    private val shouldKeepFocus: MutableStateFlow<Boolean>,
    private val onMultiplePayClicked: () -> Unit,
    private val contactInvoicesSpecialistState: MutableState<Boolean>,
    private val showMultiSelectionState: State<Boolean>,
    private val multiSelectionCounterState: State<Int>,
    private val onItemClicked: (InvoiceListItem) -> Unit,
    private val drawerContentState: MutableState<DrawerContent>,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState,
    private val orderedByPrefix: String,
    private val unknownValueString: String,
    private val isRawListEmpty: State<Boolean>,
) : @Composable () -> Unit {
    /**
     * Works out the loading flag and the access flag for the visible page, then fills the
     * scaffold's four slots.
     */
    @Composable
    override fun invoke() {
        // Everything inside, including the scaffold and all its slots, uses the user's chosen
        // layout direction instead of the one inherited from the parent.
        CompositionLocalProvider(LocalLayoutDirection provides userDefinedLayoutDirection) {
            // Page 0 shows open invoices, any other page the closed ones
            val pageIsLoading = (if (pagerState.currentPage == 0) invoicesLiveData.openIsLoading else invoicesLiveData.closedIsLoading).value
                ?: false
            // In the line above, a LiveData that has no value yet counts as not loading. For
            // example, on page 1 it reads closedIsLoading, and a null there gives false. The
            // access flag is passed to the top bar as a plain Boolean, while the body gets the
            // MutableState itself.
            val isAccessGranted = accessGranted.value
            // A requester is created here during composition and is handed only to the top bar,
            // together with the focus manager.
            val requester = FocusRequester()
            // The top bar, the snackbar host and the body all receive the same SnackbarHostState
            // instance. The top bar and the body also share the same view model, navigation view
            // model and account state.
            UrScaffold(
                topBar = {
                    InvoicesTopBar(
                        hasLinkedAccountState = hasLinkedAccountState,
                        snackbarHostState = snackbarHostState,
                        arePdfsForSharingLoading = arePdfsForSharingLoading,
                        viewModel = viewModel,
                        selectedItemsCounter = selectedItemsCounter,
                        currentAccount = currentAccount,
                        navigationViewModel = navigationViewModel,
                        isAccessGranted = isAccessGranted,
                        focusManager = focusManager,
                        requester = requester,
                        pageIsLoading = pageIsLoading,
                        shouldKeepFocus = shouldKeepFocus,
                        onMultiplePayClicked = onMultiplePayClicked,
                        contactInvoicesSpecialistState = contactInvoicesSpecialistState,
                        showMultiSelectionState = showMultiSelectionState,
                        multiSelectionCounterState = multiSelectionCounterState,
                    )
                },
                bottomBar = InvoicesBottomBar(viewModel = viewModel),
                snackbarHost = InvoicesSnackbarHost(snackbarHostState = snackbarHostState),
                content = InvoicesScaffoldBody(
                    snackbarHostState = snackbarHostState,
                    viewModel = viewModel,
                    pagerState = pagerState,
                    accessGranted = accessGranted,
                    showMultiSelectionState = showMultiSelectionState,
                    onItemClicked = onItemClicked,
                    drawerContentState = drawerContentState,
                    coroutineScope = coroutineScope,
                    drawerState = drawerState,
                    orderedByPrefix = orderedByPrefix,
                    unknownValueString = unknownValueString,
                    navigationViewModel = navigationViewModel,
                    invoicesLiveData = invoicesLiveData,
                    isRawListEmpty = isRawListEmpty,
                    arePdfsForSharingLoading = arePdfsForSharingLoading,
                    hasLinkedAccountState = hasLinkedAccountState,
                    currentAccount = currentAccount,
                ),
            )
        }
    }
}
