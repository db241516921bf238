/*
 * Registers a nested Compose navigation graph for a pickup-request flow, plus a separate deep-link
 * destination that sits outside it. Each screen destination looks up the nested graph's back-stack
 * entry by its route pattern and gets RequestPickupActivityViewModel scoped to that entry, so all
 * steps share one instance along with its contractAndSelectionHelper and pickupDateTimeSelection.
 * Step-specific view models are built from those shared objects through Koin parameters.
 * Navigation decisions are handed to navigator and collector functions started in LaunchedEffect
 * blocks, while the visible content is drawn inside RequestPickupScreenScaffold.
 */
package com.elterel.unitedrentals.equipment.requestpickup.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.FullScreenAlertWithOneButton
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationDeepLinksPatterns
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.getSavedData
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigatePreservingState
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.CreateContactPath
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.views.OnsiteContactsListsView
import com.elterel.unitedrentals.equipment.requestpickup.contacts.PickupChooseContactViewModel
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.pages.PickupRequestChooseDateScreenContent
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupChooseItemScreen
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupConfirmationScreen
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupScreenScaffold
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupSelectedItemsScreen
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupSubmitMultiScreen
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupSubmitSingleScreen
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToDisplayOnSubmitScreen
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel
import com.elterel.unitedrentals.util.extensions.decodeCommaSeparatedValues
import com.elterel.unitedrentals.util.extensions.shareText
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Adds the deep-link destination first, then the nested graph. The graph's route pattern is
 * repeated verbatim in every getBackStackEntry call and scaffold route below, so changing it means
 * changing every copy.
 */
fun NavGraphBuilder.gotoPickupRequestProcess(navController: NavController) {
    gotoPickupRequestDeepLink(navController)

    // startDestination "Initial" means any navigation to this graph's route lands on the Initial
    // destination first. selectedTransactionIds and startSubmit are query-style arguments.
    navigation(
        startDestination = "Initial",
        route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}"
    ) {
        gotoInitial(navController)
        gotoItemSelection(navController)
        gotoDateSelection(navController)
        gotoSubmitScreen(navController)
        gotoSelectContact(navController)
        gotoSelectContact(navController)
        gotoSelectedItems(navController)
        gotoConfirmation(navController)
    }
}

/**
 * The effect is keyed on Unit, so PickupRequestDeepLinkNavigator runs once each time this
 * destination enters composition. It receives the matched entry and uses it to route onward.
 */
private fun NavGraphBuilder.gotoPickupRequestDeepLink(navController: NavController) {
    composable(
        route = "pickup_request_deep_link",
        deepLinks = NavigationDeepLinksPatterns.PickupRequest.base
    ) { backStackEntry ->
        LaunchedEffect(Unit) {
            PickupRequestDeepLinkNavigator(
                backStackEntry = backStackEntry,
                navController = navController,
            ).navigate()
        }
    }
}

fun NavGraphBuilder.gotoInitial(navController: NavController) {
    // The Initial destination reads the launch arguments, starts the setup, and routes onward
    // whenever the loading state changes.
    composable(route = "Initial") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            // getBackStackEntry throws IllegalArgumentException when no entry with this route is
            // on the back stack, so this screen works only inside the nested graph. The lookup is
            // remembered per backStackEntry so it is not repeated on each recomposition.
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }
        // Passing parentEntry as viewModelStoreOwner ties the view model's lifetime to the nested
        // graph rather than to this screen. That is how every step below ends up with the same
        // instance.
        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)
        val scope = currentKoinScope()
        val dateSelection = remember(scope) { scope.get<PickupDateTimeSelection>() }
        // Arguments on the graph entry take precedence; this destination's own arguments are the
        // fallback when the parent has none.
        val currentArgs = parentEntry.arguments ?: backStackEntry.arguments
        // remember has no key here, so the ids are decoded once for the life of this composition.
        // The value is read under selectedTransactionIds first and under selectedIds only when
        // that key yields null.
        val selectedIds = remember {
            val raw = currentArgs?.getString("selectedTransactionIds")
                ?: currentArgs?.getString("selectedIds")

            raw.decodeCommaSeparatedValues()
        }
        val transactionIdFromArgs = remember {
            val value = currentArgs?.getString("transactionId")
            // A missing or blank transactionId falls back to the first selected id, or to an empty
            // string when there are none. Example: transactionId "" with selected ids [A, B] gives
            // A. The MutableState holder is shared with InitialPageSetup, and the retry button
            // below reads its current value.
            mutableStateOf((value ?: "").ifBlank { selectedIds.firstOrNull().orEmpty() })
        }
        // startSubmit may come as a string argument or as a boolean argument
        val startSubmitFlag = remember {
            // toBooleanStrictOrNull accepts only the exact strings "true" and "false", so "TRUE"
            // or "1" gives null. It then falls back to Bundle.getBoolean, which returns false for
            // a missing key or a value of another type.
            val raw = currentArgs?.getString("startSubmit")?.toBooleanStrictOrNull()
                ?: currentArgs?.getBoolean("startSubmit")
            // This default matters only when no arguments bundle exists at all.
            raw ?: false
        }
        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
        ) {
            // Keyed on Unit, so the setup runs once when the scaffold content first composes,
            // using the decoded ids and the transactionId state.
            LaunchedEffect(Unit) {
                InitialPageSetup(
                    viewModel = viewModel,
                    timePickerHelper = dateSelection,
                    transactionId = transactionIdFromArgs,
                    selectedTransactionIds = selectedIds
                ).navigate()
            }

            val isLoading = viewModel.isLoading.value
            // Because the effect is keyed on the loading value, InitialPageNavigator is rebuilt
            // and run again each time that value changes, for example when loading goes from true
            // to false.
            LaunchedEffect(isLoading) {
                InitialPageNavigator(
                    viewModel = viewModel,
                    shouldStartSubmit = startSubmitFlag,
                    selectedTransactionIds = selectedIds,
                    navController = navController
                ).navigate()
            }

            // While loadItemsError holds an error, a full-screen alert shows its message. The
            // button retries loadContractDetails with whatever transactionId the state holds at
            // click time.
            viewModel.loadItemsError.value?.let { error ->
                FullScreenAlertWithOneButton(
                    onButtonClicked = {
                        viewModel.loadContractDetails(transactionIdFromArgs.value)
                    },
                    title = stringResource(R.string.something_went_wrong_title),
                    body = error.message,
                    buttonText = stringResource(R.string.refresh)
                )
            }

            // The progress bar is composed after the alert, so it is drawn on top if both are
            // present.
            if (viewModel.isLoading.value) {
                CustomProgressBar()
            }
        }
    }
}

/**
 * The item step pairs the shared view model with a screen-scoped chooser. The scaffold's
 * additional navigate action calls onSelectionDone on the shared view model.
 */
fun NavGraphBuilder.gotoItemSelection(navController: NavController) {
    composable(route = "SelectItem") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }

        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)
        // With no viewModelStoreOwner given, Koin uses the current local owner, which inside a
        // composable destination is this screen's back-stack entry. The parameter block is used
        // only when a new instance is created.
        val vm: RequestPickupChooseItemViewModel = koinViewModel<RequestPickupChooseItemViewModel> { parametersOf(viewModel.contractAndSelectionHelper) }
        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
            onNavigateAdditionalAction = { viewModel.onSelectionDone() },
        ) {

            LaunchedEffect(Unit) {
                // The navigator gets both view models and starts once per entry into composition.
                ItemSelectionNavigator(viewModel, vm).navigate()
            }

            RequestPickupChooseItemScreen(paddingValues = it)
        }
    }
}

fun NavGraphBuilder.gotoDateSelection(navController: NavController) {
    composable(route = "SelectDate") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }
        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)
        // The date view model receives the shared pickupDateTimeSelection and
        // contractAndSelectionHelper properties, the same ones the Submit step passes to its view
        // models.
        val vm: RequestPickupChooseDateViewModel = koinViewModel<RequestPickupChooseDateViewModel> { parametersOf(viewModel.pickupDateTimeSelection, viewModel.contractAndSelectionHelper) }

        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
        ) {
            LaunchedEffect(Unit) {
                DateSelectionNavigator(viewModel, vm).navigate()
            }

            // The content gets the padding from the scaffold, the date view model, and the
            // leniency-rate source and selected item from the shared view model.
            PickupRequestChooseDateScreenContent(it, vm, viewModel.leniencyRatesDataSource, viewModel.selectedItem)
        }
    }
}

fun NavGraphBuilder.gotoSubmitScreen(navController: NavController) {
    composable(route = "Submit") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }

        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)

        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
        ) {
            // The branch is chosen from isMultiSelected on every recomposition, so the multi-item
            // and single-item screens each bring their own view model and collectors.
            if (viewModel.contractAndSelectionHelper.isMultiSelected()) {

                // This view model is scoped to the Submit destination's own entry, unlike the
                // single-item one below.
                val effectViewModel: RequestPickupSubmitMultipleItemsViewModel =
                    koinViewModel<RequestPickupSubmitMultipleItemsViewModel> {
                        parametersOf(
                            viewModel.pickupDateTimeSelection,
                            viewModel.contractAndSelectionHelper
                        )
                    }

                // Each call runs in its own effect and coroutine. A call that keeps suspending, as
                // a flow collection does, therefore cannot hold up the calls after it.
                LaunchedEffect(Unit) {
                    collectSubmitStepEnabled(viewModel, effectViewModel)
                }

                LaunchedEffect(Unit) {
                    collectProceedEvents(viewModel, effectViewModel)
                }

                LaunchedEffect(Unit) {
                    initSubmitData(effectViewModel)
                }

                LaunchedEffect(Unit) {
                    // The contact collector receives the NavController, so it can move the flow to
                    // another destination.
                    collectMultipleOnsiteContact(effectViewModel, navController)
                }

                LaunchedEffect(Unit) {
                    collectItemsSelected(effectViewModel, navController)
                }

                RequestPickupSubmitMultiScreen(
                    submitViewModel = effectViewModel,
                    paddingValues = it,
                )

            } else {

                // Scoping to parentEntry keeps the single-item view model alive for the whole
                // nested graph, so it outlives this Submit entry. Its parameters are applied only
                // when it is first created in that store.
                val effectViewModel: RequestPickupSubmitSingleItemViewModel =
                    koinViewModel<RequestPickupSubmitSingleItemViewModel>(
                        viewModelStoreOwner = parentEntry
                    ) {
                        parametersOf(
                            viewModel.pickupDateTimeSelection,
                            viewModel.contractAndSelectionHelper
                        )
                    }

                // The same one-effect-per-call pattern as the multi-item branch, with the
                // single-item collectors.
                LaunchedEffect(Unit) {
                    collectStepEnabled(viewModel, effectViewModel)
                }

                LaunchedEffect(Unit) {
                    collectProceed(viewModel, effectViewModel)
                }

                LaunchedEffect(Unit) {
                    initSingleItemData(effectViewModel)
                }

                LaunchedEffect(Unit) {
                    collectSingleOnsiteContact(effectViewModel, navController)
                }

                RequestPickupSubmitSingleScreen(
                    submitViewModel = effectViewModel,
                    paddingValues = it,
                )
            }
        }
    }
}

fun NavGraphBuilder.gotoSelectContact(navController: NavController) {
    // The contact picker is not wrapped in RequestPickupScreenScaffold; it draws
    // OnsiteContactsListsView directly.
    composable(route = "OnsiteContact") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }
        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)
        // The chooser and the list view models are scoped to this destination's entry. The
        // enter-contact view model at the next step is resolved with a plain scope.get instead,
        // and is remembered per Koin scope.
        val pickUpContactVm = koinViewModel<PickupChooseContactViewModel>()
        val scope = currentKoinScope()
        val onsiteContactEnterVm: OnsiteContactEnterViewModel = remember(scope) { scope.get() }
        val onsiteContactListViewModel = koinViewModel<OnsiteContactListViewModel>()

        // This block is remembered per backStackEntry, so it applies the contact held by the shared
        // view model once, as the initial selection.
        remember(backStackEntry) {
            // When the shared view model has no onsiteContact, nothing is preselected.
            viewModel.onsiteContact?.let {
                onsiteContactListViewModel.onSelectItem(it)
            }
            Unit
        }

        LaunchedEffect(Unit) {
            // The selection collector receives the shared view model and the NavController, so a
            // chosen contact can be handed back to the flow.
            collectOnsiteContactSelected(
                pickupChooseContactViewModel = pickUpContactVm,
                navController = navController,
                viewModel = viewModel,
            )
        }

        LaunchedEffect(Unit) {
            // The close collector is separate from the selection collector, so each reacts to its
            // own events.
            collectCloseEvent(
                pickupChooseContactViewModel = pickUpContactVm,
                navController = navController,
            )
        }

        LaunchedEffect(Unit) {
            loadOnsiteContactList(
                contactListViewModel = onsiteContactListViewModel,
            )
        }

        // The view data is rebuilt from both view models on every recomposition, so it reflects
        // the list view model's current selection.
        val pickupContactViewData = pickUpContactVm.preparePickupContactViewData(onsiteContactListViewModel)

        val onSiteContactEnterViewData = onsiteContactEnterVm.preparePickupEnterContactViewData()
        OnsiteContactsListsView(
            model = pickupContactViewData,
            enterContactModel = onSiteContactEnterViewData,
            contactPath = CreateContactPath.PickupRequest,
            onClose = { pickUpContactVm.onClose() },
            onApply = { pickUpContactVm.onApplyClicked(it) },
        )
    }

}

fun NavGraphBuilder.gotoSelectedItems(navController: NavController) {
    // A read-only list of the current selection, shown with its own title and with noCancelButton
    // set to false.
    composable(route = "SelectedItems") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }
        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)

        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            title = stringResource(R.string.pickup_request_items_to_pickup),
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
            noCancelButton = false
        ) {
            // remember has no key, so the list is mapped from the selection once per composition
            // of this destination. A later change to the selection is not shown until the screen
            // composes anew.
            val list = remember {
                viewModel.contractAndSelectionHelper.getSelected().map { it.mapToDisplayOnSubmitScreen() }
            }
            LaunchedEffect(Unit) {
                // Runs once so the shared view model can set its state for this page.
                setSelectedItemsPage(
                    viewModel = viewModel,
                )
            }

            RequestPickupSelectedItemsScreen(
                selectedItems = list,
                paddingValues = it,
            )
        }
    }
}

fun NavGraphBuilder.gotoConfirmation(navController: NavController) {
    // The confirmation step reads the submitted result saved on the NavController and feeds it to
    // a screen-scoped confirmation view model.
    composable(route = "Confirmation") { backStackEntry ->
        val parentEntry = remember(backStackEntry) {
            navController.getBackStackEntry("pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}")
        }
        val viewModel = koinViewModel<RequestPickupActivityViewModel>(viewModelStoreOwner = parentEntry)

        val confirmationViewModel = koinViewModel<RequestPickupConfirmationViewModel>()
        val confirmation =
            remember { mutableStateOf<PickupRequestConfirmationViewData?>(navController.getSavedData(NavData.RequestPickupConfirmation()))  }
        // This call sits in the composable body, so it runs again on every recomposition with the
        // current value.
        confirmationViewModel.savePickupInfo(confirmation.value)

        val context = LocalContext.current

        LaunchedEffect(Unit) {
            ConfirmationNavigator(
                navController = navController,
                data = confirmation,
                viewModel = viewModel,
            ).navigate()
        }


        // Share builds its text from getShareData at click time and passes it to
        // context.shareText. The additional navigate action calls doOnDoneClicked.
        RequestPickupScreenScaffold(
            viewModel = viewModel,
            navController = navController,
            title = stringResource(R.string.pickup_request_confirmation_navigation_title),
            route = "pickup_request/{transactionId}?selectedTransactionIds={selectedTransactionIds}&startSubmit={startSubmit}",
            onShareConfirmationData = { context.shareText(confirmationViewModel.getShareData()) },
            onNavigateAdditionalAction = { confirmationViewModel.doOnDoneClicked() },
        ) {

            RequestPickupConfirmationScreen(
                viewModel = confirmationViewModel,
                paddingValues = it,
                onSelectedItemsClicked = { navController.navigatePreservingState("SelectedItems") }
            )
        }
    }
}
