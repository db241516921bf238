/*
 * Builds the Compose navigation destinations for viewing an existing service request and for
 * creating a new one. gotoViewRequestServiceDetails loads a single request and shows it.
 * gotoRequestServiceProcess scopes the step view models to the "request_service/{transactionId}"
 * back stack entry and starts observers that take the activity as a target. It then awaits
 * createScreenData and gives the resulting RequestServiceScreenData to RequestServiceView. The
 * remaining builders each render one route (main_page, second_step, confirm, details,
 * select_issue, contact and location screens) from a slice of that screen data and move between
 * routes by string. navigateToLoginActivity opens sign-in in a cleared task, but only when
 * LoginNavigationTracker allows it.
 */
package com.elterel.unitedrentals.requestservice.navigation

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.CreateContactPath
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.views.UpdateContactView
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsCallbackHolder
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.permission.UrPermissionManager
import com.elterel.unitedrentals.requestservice.RequestServiceConfirmationViewData
import com.elterel.unitedrentals.requestservice.viewdata.FirstStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.PhotoSelectorArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceFirstStepData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewdata.SecondStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.SelectServiceContactViewData
import com.elterel.unitedrentals.requestservice.viewmodels.IssueSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.PhotoSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep1ViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel
import com.elterel.unitedrentals.requestservice.views.EquipmentLocationScreen
import com.elterel.unitedrentals.requestservice.views.IssueSelectorListScreenView
import com.elterel.unitedrentals.requestservice.views.RequestServiceDetailsScreen
import com.elterel.unitedrentals.requestservice.views.RequestServiceFirstStep
import com.elterel.unitedrentals.requestservice.views.RequestServiceSecondStepScreen
import com.elterel.unitedrentals.requestservice.views.RequestServiceView
import com.elterel.unitedrentals.requestservice.views.ShowSelectContact
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject

fun NavGraphBuilder.gotoViewRequestServiceDetails(
    navController: NavController,
) {
    // Both path arguments are read as strings; a missing argument becomes an empty string and is
    // still passed to the load call.
    composable(
        route = "view_request_service/{transactionId}/{serviceRequestId}",
    ) { backStackEntry ->
        val transactionId = backStackEntry.arguments?.getString("transactionId") ?: ""
        val serviceRequestId = backStackEntry.arguments?.getString("serviceRequestId") ?: ""

        // With no explicit owner, the view model belongs to the current LocalViewModelStoreOwner,
        // which for a navigation destination is its own back stack entry. Popping this route
        // therefore drops the model.
        val model = koinViewModel<RequestServiceDetailsViewModel>()
        // Passed to RequestServiceView as the current destination. "details" is the route that
        // gotoDetails registers.
        val pageState = remember { mutableStateOf("details") }

        // Keyed on Unit, so the load starts once while this destination is in composition;
        // recomposition does not restart it.
        LaunchedEffect(key1 = Unit) {
            loadRequestServiceDetails(model, transactionId = transactionId, serviceRequestId = serviceRequestId)
        }

        // Wraps the model's data, loading and error holders by reference, so the screen sees their
        // later updates. The remember block builds the wrapper only once.
        val pageData =
            remember {
                mutableStateOf<RequestServiceScreenData?>(
                    RequestServiceScreenData.DetailsViewData(
                        model.data,
                        model.isLoading,
                        model.error
                    )
                )
            }

        // Closing pops only this destination off the outer back stack.
        RequestServiceView(pageData, pageState) {
            navController.popBackStack()
        }
    }
}

fun NavGraphBuilder.gotoRequestServiceProcess(navController: NavController) {
    // The single transactionId path argument names the transaction for which the request is
    // created.
    composable("request_service/{transactionId}") { backStackEntry ->
        // View models are scoped to the request service flow entry so all steps share them
        val parentEntry =
            remember(backStackEntry) { navController.getBackStackEntry("request_service/{transactionId}") }
        // LocalActivity can be null when the content is not hosted in an Activity; every
        // activity-dependent step below is then skipped.
        val activity = LocalActivity.current

        // Held in state so that the screen-data effect below is keyed on its value. It is read
        // from the arguments only once, when first remembered.
        val transactionId = remember {
            mutableStateOf(backStackEntry.arguments?.getString("transactionId") ?: "")
        }

        val firstViewModel = koinViewModel<RequestServiceStep1ViewModel>(viewModelStoreOwner = parentEntry)
        val secondViewModel = koinViewModel<RequestServiceStep2ViewModel>(viewModelStoreOwner = parentEntry)
        val detailsViewModel =
            koinViewModel<RequestServiceDetailsViewModel>(viewModelStoreOwner = parentEntry)
        val issueSelectorViewModel = koinViewModel<IssueSelectorViewModel>(viewModelStoreOwner = parentEntry)
        val photoSelectorViewModel = koinViewModel<PhotoSelectorViewModel>(viewModelStoreOwner = parentEntry)
        // These contact view models come from koinInject rather than koinViewModel, so they are
        // not stored in parentEntry's ViewModelStore like the step models above.
        val onsiteContactViewModel = koinInject<OnsiteContactListViewModel>()
        val onsiteContactEnterViewModel = koinInject<OnsiteContactEnterViewModel>()
        // Two navigators of the same type are requested. createScreenData uses this one for the
        // requester contact and the next one for the onsite contact.
        val contactSelectionNavigator = koinInject<SelectServiceContactNavigator>()
        val onsiteContactNavigator = koinInject<SelectServiceContactNavigator>()
        val remoteConfigPresenter = koinInject<RemoteConfigContract.Presenter>()
        val mainPresenter = koinInject<MainContract.Presenter>()
        // Starts at "main_page", the route registered by gotoFirstStep, and is handed to
        // RequestServiceView as the current destination.
        val requestServicePage = remember { mutableStateOf("main_page") }
        // Stays null until createScreenData returns; while it is null only the progress bar is
        // drawn.
        val requestServicePageData = remember {
            mutableStateOf<RequestServiceScreenData?>(null)
        }

        // Built only when an activity exists, and remembered so that recomposition reuses one
        // manager instance.
        val permissionManager = remember {
            activity?.let {
                UrPermissionManager(activity = it)
            }
        }

        // The effect sits inside let, so it is registered only when a manager exists. Keyed on
        // Unit, the attach runs once per composition of this destination.
        permissionManager?.let {
            LaunchedEffect(Unit) {
                photoSelectorViewModel.attachPermissionManager(it)
            }
        }

        // Each observer gets its own Unit-keyed effect coroutine. The three run side by side and
        // are cancelled when this destination leaves composition.
        LaunchedEffect(Unit) {
            activity?.let { hostActivity ->
                observeDetailsNoAccountError(detailsViewModel, hostActivity, remoteConfigPresenter)
            }
        }

        LaunchedEffect(Unit) {
            activity?.let { hostActivity ->
                observeRefreshEquipments(secondViewModel, hostActivity, mainPresenter)
            }
        }

        LaunchedEffect(Unit) {
            activity?.let { hostActivity ->
                observeStep2NoAccountError(secondViewModel, hostActivity, remoteConfigPresenter)
            }
        }

        // Re-runs whenever transactionId.value changes. It reads secondViewModel's current result
        // at that moment. Because that model lives in parentEntry, a result already held there
        // makes createScreenData return details data instead of the creation flow.
        LaunchedEffect(transactionId.value) {
            requestServicePageData.value = createScreenData(
                transactionId = transactionId.value,
                serviceRequestData = secondViewModel.data.value?.details,
                createRequestServiceStep1ViewModel = firstViewModel,
                createRequestServiceStep2ViewModel = secondViewModel,
                detailsViewModel = detailsViewModel,
                issueSelectorViewModel = issueSelectorViewModel,
                photoSelectorViewModel = photoSelectorViewModel,
                contactSelectorViewModel = onsiteContactViewModel,
                enterContactViewModel = onsiteContactEnterViewModel,
                requesterContactSelectionNavigator = contactSelectionNavigator,
                onsiteContactSelectionNavigator = onsiteContactNavigator
            )
        }

        // A null value means createScreenData has not finished yet.
        if (requestServicePageData.value == null) {
            CustomProgressBar()
        } else {
            // Finishing the flow pops the whole request-service entry, inclusive, so every step
            // route and the parent entry leave the stack together.
            RequestServiceView(requestServiceScreenDataState = requestServicePageData, currentDestination = requestServicePage) { changeCallbackTriggered ->
                navController.popBackStack("request_service/{transactionId}", inclusive = true)

                // The stored quick-action callbacks run only when RequestServiceView reports true
                // for the change flag; otherwise they stay in the holder.
                if (changeCallbackTriggered) {
                    QuickActionsCallbackHolder.executeAndClear()
                }

             }
        }
    }
}

/**
 * Chooses which screen data the flow shows. A non-null submission result yields DetailsViewData.
 * Otherwise, if step two loads, it wires the view models' state holders and lambdas into the
 * argument objects for every screen; if loading fails it returns ErrorData.
 */
internal suspend fun createScreenData(
    transactionId: String,
    serviceRequestData: RequestServiceConfirmationViewData?,
    createRequestServiceStep1ViewModel: RequestServiceStep1ViewModel,
    createRequestServiceStep2ViewModel: RequestServiceStep2ViewModel,
    detailsViewModel: RequestServiceDetailsViewModel,
    issueSelectorViewModel: IssueSelectorViewModel,
    photoSelectorViewModel: PhotoSelectorViewModel,
    contactSelectorViewModel: OnsiteContactListViewModel,
    enterContactViewModel: OnsiteContactEnterViewModel,
    requesterContactSelectionNavigator: SelectServiceContactNavigator,
    onsiteContactSelectionNavigator: SelectServiceContactNavigator
): RequestServiceScreenData {
    // Switches to the main dispatcher so every view model call below runs on the main thread,
    // whatever context the caller uses.
    return withContext(Dispatchers.Main) {
        if (serviceRequestData != null) {

            // The result is pushed into the details model before the flows are wrapped, so the
            // details screen's first read already holds Success.
            detailsViewModel.handleSubmitConfirmation(
                RequestServiceViewData.Success(serviceRequestData)
            )

            RequestServiceScreenData.DetailsViewData(
                data = detailsViewModel.data,
                isLoading = detailsViewModel.isLoading,
                error = detailsViewModel.error
            )
        } else {
            // A blank Intent carries the transaction id as the "transactionId" extra, because
            // loadDataFromExtras takes an Intent.
            val intent = Intent().apply {
                putExtra("transactionId", transactionId)
            }
            // A false result selects ErrorData below, and none of the step arguments are built.
            val isDataLoaded = createRequestServiceStep2ViewModel.loadDataFromExtras(intent)
            if (isDataLoaded) {
                // State holders are passed by reference and callbacks forward to the view model,
                // so the issue screen reads and writes live view-model state.
                val selectIssueData = RequestServiceScreenData.SelectIssueViewData(
                    issueCodesEvent = issueSelectorViewModel.data,
                    issueCodeLoadingEvent = issueSelectorViewModel.isLoading,
                    issueCodesErrorEvent = issueSelectorViewModel.error,
                    selectedIssue = issueSelectorViewModel.selectedIssue,
                    onIssueSelected = { issueCode ->
                        issueSelectorViewModel.onIssueSelected(issueCode)
                    },
                    onIssueListOpened = {
                        issueSelectorViewModel.onListOpened()
                    }
                )

                // Photo actions forward directly to PhotoSelectorViewModel. The add-photo button's
                // enabled state comes from its addPhotoIsVisible holder.
                val photoSelectorData = PhotoSelectorArguments(
                    selectedPhotos = photoSelectorViewModel.selectedPhotos,
                    getPhotoUri = { photoSelectorViewModel.handleTakePhotoClicked() },
                    onPhotoTaken = { filePath -> photoSelectorViewModel.handlePhotoTaken(filePath) },
                    onOpenGallery = {
                        photoSelectorViewModel.handleChooseFromGalleryClicked()
                    },
                    onPhotosSelected = { photoSelectedFiles ->
                        photoSelectorViewModel.handlePhotosSelected(photoSelectedFiles)
                    },
                    onPhotoRemoved = { filePath ->
                        photoSelectorViewModel.handleRemovePhoto(filePath)
                    },
                    onPermissionNotGranted = {
                        photoSelectorViewModel.handlePermissionNotGranted()
                    },
                    isAddPhotoButtonEnabled = photoSelectorViewModel.addPhotoIsVisible,
                    onNoCamera = {
                        photoSelectorViewModel.onNoCamera()
                    },
                    onNoGallery = {
                        photoSelectorViewModel.onNoGallery()
                    }
                )

                // Step one's error source is the photo selector's photoErrorEvent, not a holder
                // from the step one model.
                val firstStepArguments = FirstStepArguments(
                    error = photoSelectorViewModel.photoErrorEvent,
                    onValidate = {
                        createRequestServiceStep1ViewModel.onValidateFirstStep(it)
                    },
                    additionalInfoText = createRequestServiceStep1ViewModel.additionalInfo,
                    emergencyPhone = createRequestServiceStep1ViewModel.emergencyCallCenterPhone
                )

                // additionalInfo is the same step one holder used in firstStepArguments, so text
                // typed in step one is visible here. isServiceContactChangeEnabled is a function
                // call evaluated once, at this point, unlike the holders around it.
                val secondStepArguments = SecondStepArguments(
                    submitResult = createRequestServiceStep2ViewModel.data,
                    isLoading = createRequestServiceStep2ViewModel.isLoading,
                    error = createRequestServiceStep2ViewModel.error,
                    equipmentLocationData = createRequestServiceStep2ViewModel.equipmentLocationData,
                    contactPerson = createRequestServiceStep2ViewModel.contactPerson,
                    serviceRequestContact = createRequestServiceStep2ViewModel.serviceRequestContact,
                    additionalInfo = createRequestServiceStep1ViewModel.additionalInfo,
                    onSubmitClicked = {
                        createRequestServiceStep2ViewModel.onSubmitButtonClicked(
                            RequestServiceFirstStepData(
                                issueItem = issueSelectorViewModel.selectedIssue,
                                additionalInfo = createRequestServiceStep1ViewModel.additionalInfo,
                                selectedPhotosData = photoSelectorViewModel.selectedPhotosData,
                            )
                        )
                    },
                    onValidate = {
                        createRequestServiceStep2ViewModel.onValidate()
                    },
                    onSubmitDone = {
                        detailsViewModel.handleSubmitConfirmation(it)
                    },
                    isSubmitEnabled = createRequestServiceStep2ViewModel.isSubmitEnabled,
                    isServiceContactChangeEnabled = createRequestServiceStep2ViewModel.isServiceRequestContactChangeEnabled(),
                    useServiceContactAsOnsiteContact = createRequestServiceStep2ViewModel.useSameContactState,
                    onUseSameContactSwitch = {
                        createRequestServiceStep2ViewModel.onUseSameContactSwitch(it)
                    },
                    sameContactEnableNotifications = createRequestServiceStep2ViewModel.sameContactsEnableNotification
                )

                // Both contact pickers share the same list and entry view models. They differ only
                // in the selected contact holder, the apply callback and the isOnsiteContact flag.
                val selectOnsiteContactViewData = onsiteContactSelectionNavigator.preparePickupContactViewData(
                        onsiteContactListViewModel = contactSelectorViewModel,
                        onsiteContactEnterViewModel = enterContactViewModel,
                        selectedContactPerson = createRequestServiceStep2ViewModel.contactPerson,
                        onApply = createRequestServiceStep2ViewModel::onSelectPerson,
                        isOnsiteContact = true
                    )

                val selectServiceContactViewData = requesterContactSelectionNavigator.preparePickupContactViewData(
                    onsiteContactListViewModel = contactSelectorViewModel,
                    onsiteContactEnterViewModel = enterContactViewModel,
                    selectedContactPerson = createRequestServiceStep2ViewModel.serviceRequestContact,
                    onApply = createRequestServiceStep2ViewModel::onSelectRequesterPerson,
                    isOnsiteContact = false
                )

                // submitResults is the details model's confirmationData, which onSubmitDone fills
                // through handleSubmitConfirmation.
                RequestServiceScreenData.CreateRequestServiceViewData(
                    issueSelectorArgs = selectIssueData,
                    photoSelectorArgs = photoSelectorData,
                    firstStepArguments = firstStepArguments,
                    secondStepArguments = secondStepArguments,
                    selectOnsiteContactArguments = selectOnsiteContactViewData,
                    selectServiceContactArguments = selectServiceContactViewData,
                    submitResults = detailsViewModel.confirmationData,
                    isServiceRequestUnavailable = createRequestServiceStep2ViewModel.isServiceRequestUnavailable
                )
            } else {
                RequestServiceScreenData.ErrorData
            }
        }
    }
}

/**
 * The tracker is consulted first; when it refuses, the method returns without starting sign-in or
 * finishing the activity.
 */
internal fun navigateToLoginActivity(
    activity: Activity,
    remoteConfigPresenter: RemoteConfigContract.Presenter,
    logout: Boolean
) {
    if (!LoginNavigationTracker.tryNavigate()) return

    Intent(activity, SignInHostActivity::class.java).apply {
        // CLEAR_TASK together with NEW_TASK makes sign-in the root of a fresh task, so the
        // existing activities are removed.
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (logout) {
            // Logout, when requested, runs before the sign-in activity starts.
            remoteConfigPresenter.logoutUser()
        }
        activity.startActivity(this)
    }
    // The current activity is finished as well, after sign-in has been started.
    activity.finish()
}

/**
 * The data is captured when the graph is built, not read from state. A null value registers the
 * route, but the route then renders nothing.
 */
fun NavGraphBuilder.gotoFirstStep(
    navController: NavController,
    requestServicePageData: RequestServiceScreenData.CreateRequestServiceViewData?,
    onCancel: () -> Unit
){
    // Issue selection and the move to step two are both routes in the same inner NavController.
    composable("main_page") {
        if (requestServicePageData != null) {
            RequestServiceFirstStep(
                selectedIssue = requestServicePageData.issueSelectorArgs.selectedIssue,
                onIssueListClicked = {
                    requestServicePageData.issueSelectorArgs.onIssueListOpened()
                    navController.navigate("select_issue")
                },
                data = requestServicePageData.firstStepArguments,
                photoSelectorArguments = requestServicePageData.photoSelectorArgs,
                onChangePage = { navController.navigate("second_step") },
                onCancel = onCancel,
            )
        }
    }
}

fun NavGraphBuilder.gotoSecondStep(
    navController: NavController,
    requestServicePageData: SecondStepArguments?,
    onCancel: () -> Unit
){
    // Step two's routes for contacts, location and confirmation are all reached by plain navigate
    // calls; back pops one entry.
    composable("second_step") {
        if (requestServicePageData != null) {
            RequestServiceSecondStepScreen(
                data = requestServicePageData,
                onSubmit = {
                    requestServicePageData.onSubmitClicked()
                },
                onBack = {
                    navController.popBackStack()
                },
                onCancel = onCancel,
                onSubmissionDone = {
                    requestServicePageData.onSubmitDone(it)
                    navController.navigate("confirm")
                },
                onChangeOnsiteContactClicked = {
                    navController.navigate("select_onsite_contact")
                },
                onChangeServiceContactClicked = {
                    navController.navigate("select_service_contact")
                },
                onChangeLocationClicked = {
                    navController.navigate("equipment_location")
                },
                onUpdateOnsiteContactClicked = {
                    navController.navigate("update_onsite_contact")
                },
                onUpdateServiceContactClicked = {
                    navController.navigate("update_service_request_contact")
                }
            )
        }
    }
}

/**
 * Shows the confirmation from the given flow; a null flow leaves the route blank.
 */
fun NavGraphBuilder.gotoServiceRequestConfirmation(
    requestServicePageData: StateFlow<RequestServiceViewData?>?,
    onClose: () -> Unit
){
    composable("confirm") {
        if (requestServicePageData != null) {
            RequestServiceDetailsScreen(
                viewDataFlow = requestServicePageData,
                onClose = onClose
            )
        }
    }
}

/**
 * Renders from the data, loading and error flows captured in DetailsViewData; onClose is wrapped
 * in a lambda and invoked unchanged.
 */
fun NavGraphBuilder.gotoDetails(
    requestServicePageData: RequestServiceScreenData.DetailsViewData?,
    onClose: () -> Unit
){
    composable("details") {
        if (requestServicePageData != null) {
            RequestServiceDetailsScreen(
                viewDataFlow = requestServicePageData.data,
                isLoadingFlow = requestServicePageData.isLoading,
                errorFlow = requestServicePageData.error,
                onClose = { onClose() }
            )
        }
    }
}

/**
 * Choosing an issue records it first and then pops back. Back pops without changing the selection.
 */
fun NavGraphBuilder.gotoSelectIssue(
    navController: NavController,
    requestServicePageData: RequestServiceScreenData.SelectIssueViewData?
){
    composable("select_issue") {
        if (requestServicePageData != null) {
            IssueSelectorListScreenView(
                issueCodesEvent = requestServicePageData.issueCodesEvent,
                issueCodeLoadingEvent = requestServicePageData.issueCodeLoadingEvent,
                issueCodesErrorEvent = requestServicePageData.issueCodesErrorEvent,
                selectedValue = requestServicePageData.selectedIssue,
                onIssueSelected = { selectedIssue ->
                    requestServicePageData.onIssueSelected(selectedIssue)
                    navController.popBackStack()
                },
                onBack = {
                    navController.popBackStack()
                }
            )
        }
    }
}

/**
 * Differs from gotoSelectOnsiteContact only in its route and CreateContactPath; null view data is
 * passed straight to ShowSelectContact.
 */
fun NavGraphBuilder.gotoSelectServiceContact(
    navController: NavController,
    selectServiceViewData: SelectServiceContactViewData?
){
    composable("select_service_contact") {
        ShowSelectContact(navController, selectServiceViewData, CreateContactPath.ServiceRequestContact)
    }
}

fun NavGraphBuilder.gotoSelectOnsiteContact(
    navController: NavController,
    selectServiceViewData: SelectServiceContactViewData?
){
    composable("select_onsite_contact") {
        ShowSelectContact(navController, selectServiceViewData, CreateContactPath.OnsiteContact)
    }
}

fun NavGraphBuilder.gotoEquipmentLocation(
    navController: NavController,
    secondStepArguments: SecondStepArguments?
){
    composable("equipment_location") {
        if (secondStepArguments != null) {
            // Read once when the route composes, so the screen starts from the location as it was
            // on entry.
            val equipmentLocation = secondStepArguments.equipmentLocationData.value
            // The state name is looked up as a subdivision. An unknown name yields null, and the
            // screen is then treated as non-Canadian.
            val subdivision = SubdivisionUtils.findByName(equipmentLocation.state)
            val isCanada = subdivision?.country == Country.Canada

            val keyboardController = LocalSoftwareKeyboardController.current

            // Close hides the soft keyboard before popping. Save writes the new location into the
            // shared step two holder, then calls onValidate so step two is revalidated before it
            // shows again.
            EquipmentLocationScreen(
                onClose = {
                    keyboardController?.hide()
                    navController.popBackStack()
                },
                onSave = {
                    secondStepArguments.equipmentLocationData.value = it
                    secondStepArguments.onValidate()
                    navController.popBackStack()
                },
                isCanadian = isCanada,
                initialData = equipmentLocation,
            )
        }
    }
}

/**
 * contact must be non-null whenever selectServiceViewData is; the !! in the body throws otherwise.
 * Applying goes through the given view data's onApply, then pops back.
 */
fun NavGraphBuilder.gotoUpdateOnsiteContact(
    navController: NavController,
    selectServiceViewData: SelectServiceContactViewData?,
    contact: MutableState<OnSiteContactPersonWrapper>?
){
    composable("update_onsite_contact") {
        if (selectServiceViewData != null) {
            UpdateContactView(
                updateContactModel = selectServiceViewData.onsiteContactEnterViewData,
                contact = contact!!.value.contactPerson,
                onClose = {
                    navController.popBackStack()
                },
                onApply = {
                    selectServiceViewData.onApply(it)
                    navController.popBackStack()
                },
            )
        }
    }
}

/**
 * Same contract as the onsite variant: the non-null contact is required, and the onsite entry
 * model plus the given onApply handle the edit.
 */
fun NavGraphBuilder.gotoUpdateServiceRequestContact(
    navController: NavController,
    selectServiceViewData: SelectServiceContactViewData?,
    contact: MutableState<OnSiteContactPersonWrapper>?
){
    composable("update_service_request_contact") {
        if (selectServiceViewData != null) {
            UpdateContactView(
                updateContactModel = selectServiceViewData.onsiteContactEnterViewData,
                contact = contact!!.value.contactPerson,
                onClose = {
                    navController.popBackStack()
                },
                onApply = {
                    selectServiceViewData.onApply(it)
                    navController.popBackStack()
                },
            )
        }
    }
}
