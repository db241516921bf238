/*
 * Hosts a Jetpack Compose request-service screen that runs in one of two modes, chosen once in
 * onCreate from the launching intent: showing an existing request's details, or creating a new
 * request. Create mode covers issue selection, photos, a first step, a second step with address
 * and contact, and a confirmation. onCreate collects state holders and callback lambdas from
 * several ViewModels into one RequestServiceScreenData value. It hands that value, with the shared
 * currentDestination state, to RequestServiceView. One-off events from the details and step-2
 * ViewModels are observed in initObservers and turned into sign-in, sharing, calling, refreshing
 * or finishing, while onResume and onBackPressed can restart the activity or block back
 * navigation.
 */
package com.elterel.unitedrentals.requestservice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.permission.UrPermissionManager
import com.elterel.unitedrentals.requestservice.navigation.SelectServiceContactNavigator
import com.elterel.unitedrentals.requestservice.viewdata.DetailsCallbackArguments
import com.elterel.unitedrentals.requestservice.viewdata.FirstStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.PhotoSelectorArguments
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceFirstStepData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData
import com.elterel.unitedrentals.requestservice.viewdata.SecondStepArguments
import com.elterel.unitedrentals.requestservice.viewdata.SelectServiceContactViewData
import com.elterel.unitedrentals.requestservice.viewdata.ShareRequestServiceViewData
import com.elterel.unitedrentals.requestservice.viewmodels.IssueSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.PhotoSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep1ViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel
import com.elterel.unitedrentals.requestservice.views.RequestServiceView
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestServiceActivity : AppCompatActivity() {

    /**
     * Obtained through Koin's viewModel delegate, so these five are scoped to this activity; the
     * lambdas built in onCreate capture the properties and read them again on every call.
     */
    private val createRequestServiceStep1ViewModel: RequestServiceStep1ViewModel by viewModel()
    private val createRequestServiceStep2ViewModel: RequestServiceStep2ViewModel by viewModel()
    private val detailsViewModel: RequestServiceDetailsViewModel by viewModel()
    private val issueSelectorViewModel: IssueSelectorViewModel by viewModel()
    private val photoSelectorViewModel: PhotoSelectorViewModel by viewModel()

    /**
     * Created in onCreate with this activity and attached to photoSelectorViewModel, so it cannot
     * be read before onCreate runs without a lateinit exception.
     */
    private lateinit var permissionManager: UrPermissionManager

    private val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
    private val mainPresenter: MainContract.Presenter by inject()

    /**
     * Plain Koin injections rather than activity-scoped ViewModels; both are handed to
     * contactSelectionNavigator to build the contact picker.
     */
    private val contactSelectorViewModel: OnsiteContactListViewModel by inject()
    private val enterContactViewModel: OnsiteContactEnterViewModel by inject()

    private val contactSelectionNavigator: SelectServiceContactNavigator by inject()

    /**
     * Route of the screen RequestServiceView shows, starting at "main_page"; the view receives the
     * state object itself, and onResume reads its value to decide whether to restart.
     */
    val currentDestination = mutableStateOf("main_page")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Registered before any ViewModel loads intent extras, with this activity as lifecycle
        // owner, so every observer stops with the activity.
        initObservers()

        permissionManager = UrPermissionManager(this)
        // The manager is attached to the photo ViewModel first and then given the single
        // storage-read permission it is to manage.
        photoSelectorViewModel.attachPermissionManager(permissionManager)
        permissionManager.setSDKPermissions(arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE))

        // True means the intent carries an existing request to display, which selects details mode
        // and skips all create-mode setup, so step-2 extras are parsed only when this is false.
        val isDetails = detailsViewModel.loadDataFromExtras(intent)

        // Built in both modes; these lambdas only forward share, call and close clicks to
        // detailsViewModel, whose resulting events are handled by the observers in initObservers.
        val detailsCallbackArguments = DetailsCallbackArguments(
            { detailsViewModel.onShareButtonClicked() },
            { detailsViewModel.onCallBranchButtonClicked() },
            { detailsViewModel.onCloseButtonClicked() },
        )

        val data = if (isDetails) {
            val data = detailsViewModel.data
            val isLoading = detailsViewModel.loading
            val error = detailsViewModel.error
            RequestServiceScreenData.DetailsViewData(data, isLoading, error, detailsCallbackArguments)
        } else {
            // In create mode the step-2 ViewModel reads its own extras from the same intent.
            createRequestServiceStep2ViewModel.loadDataFromExtras(intent)

            val data = issueSelectorViewModel.data
            val isLoading = issueSelectorViewModel.loading
            val error = issueSelectorViewModel.error
            val value = issueSelectorViewModel.selectedIssue
            // Pairs the issue list state and current selection with two callbacks, one for
            // choosing an issue and one for opening the list.
            val selectIssueData = RequestServiceScreenData.SelectIssueViewData(data, isLoading, error, value,
                { issueSelectorViewModel.onIssueSelected(it) },
                { issueSelectorViewModel.onListOpened() }
            )

            val selectedPhotosListFunction =
                photoSelectorViewModel.selectedPhotos
            val addPhotoIsVisible = photoSelectorViewModel.addPhotoIsVisible
            // Values are positional, so their order must match PhotoSelectorArguments'
            // constructor; the taken, selected and remove callbacks pass their argument straight
            // to the ViewModel.
            val photoSelectorArguments = PhotoSelectorArguments(
                selectedPhotosListFunction,
                { photoSelectorViewModel.handleTakePhotoClicked() },
                { photoSelectorViewModel.handlePhotoTaken(it) },
                { photoSelectorViewModel.handleChooseFromGalleryClicked() },
                { photoSelectorViewModel.handlePhotosSelected(it) },
                { photoSelectorViewModel.handleRemovePhoto(it) },
                { photoSelectorViewModel.handlePermissionNotGranted() },
                addPhotoIsVisible,
                { photoSelectorViewModel.onNoCamera() },
                { photoSelectorViewModel.onNoGallery() }
            )

            val photoErrorEvent = photoSelectorViewModel.photoErrorEvent

            val ldAdditionalInfo = createRequestServiceStep1ViewModel.additionalInfo
            val equipmentPhone = createRequestServiceStep2ViewModel.branchPhone
            // First-step validation is delegated to the step-1 ViewModel, while the branch phone
            // comes from the step-2 ViewModel that loaded the intent extras.
            val firstStepArguments = FirstStepArguments(
                photoErrorEvent,
                { createRequestServiceStep1ViewModel.onValidateFirstStep(it) },
                ldAdditionalInfo,
                equipmentPhone
            )

            val screenState = createRequestServiceStep2ViewModel.data
            val request2Loading = createRequestServiceStep2ViewModel.loading
            val request2Error = createRequestServiceStep2ViewModel.error
            val address = createRequestServiceStep2ViewModel.address1
            val addressLine2 = createRequestServiceStep2ViewModel.address2
            val city = createRequestServiceStep2ViewModel.city
            val state = createRequestServiceStep2ViewModel.zip
            val contactPerson = createRequestServiceStep2ViewModel.state
            val zip = createRequestServiceStep2ViewModel.contactPerson
            val additionalInfo = createRequestServiceStep1ViewModel.additionalInfo
            val stateOrProvince = createRequestServiceStep2ViewModel.stateOrProvince
            val isCanadian = createRequestServiceStep2ViewModel.isCanadian
            val zipTextValidator = createRequestServiceStep2ViewModel.zipTextValidator()
            val isSubmitEnabled = createRequestServiceStep2ViewModel.isSubmitEnabled
            // Arguments are positional, so each value lands in the constructor parameter at the
            // same position.
            val secondStepArguments = SecondStepArguments(
                screenState,
                request2Loading,
                request2Error,
                address,
                addressLine2,
                city,
                state,
                contactPerson,
                zip,
                additionalInfo,
                {
                    // The first-step data is built at click time from the selected issue,
                    // additional info and photo data, so submission uses the user's current
                    // choices rather than the values present when onCreate ran.
                    createRequestServiceStep2ViewModel.onSubmitButtonClicked(
                        RequestServiceFirstStepData(
                            issueSelectorViewModel.selectedIssue,
                            createRequestServiceStep1ViewModel.additionalInfo,
                            photoSelectorViewModel.selectedPhotosData
                        )
                    )
                },
                { createRequestServiceStep2ViewModel.onValidate() },
                { detailsViewModel.handleSubmitConfirmation(it) },
                stateOrProvince,
                zipTextValidator,
                isCanadian,
                isSubmitEnabled
            )

            // The navigator builds the contact picker from the two contact ViewModels and the
            // step-2 current contact; a picked contact is pushed back through onSelectPerson.
            val contactSelectionData: SelectServiceContactViewData = contactSelectionNavigator.preparePickupContactViewData(
                contactSelectorViewModel,
                enterContactViewModel,
                createRequestServiceStep2ViewModel.contactPerson,
                { contactPerson ->
                    createRequestServiceStep2ViewModel.onSelectPerson(contactPerson)
                }
            )

            // Create mode also takes its confirmation data and close, share and call callbacks
            // from detailsViewModel, so the confirmation screen reuses the details handling in
            // initObservers.
            val confirmationData = detailsViewModel.confirmationData
            RequestServiceScreenData.CreateRequestServiceViewData(
                selectIssueData,
                photoSelectorArguments,
                firstStepArguments,
                secondStepArguments,
                contactSelectionData,
                confirmationData,
                detailsCallbackArguments
            )
        }

        // The screen data is fixed for the life of this instance; the UI updates through the state
        // holders inside it and through currentDestination.
        setContent {
            UrAppTheme {
                RequestServiceView(
                    data,
                    currentDestination
                )
            }
        }
    }

    private fun initObservers() {
        // Both the details and the step-2 ViewModel can report a missing account, and each case
        // logs the user out and opens sign-in.
        detailsViewModel.noAccountErrorEvent.observe(this) {
            navigateToLoginActivity(true)
        }

        detailsViewModel.shareRequestServiceEvent.observe(this) {
            shareServiceRequestDetails(it)
        }

        detailsViewModel.callBranchClickEvent.observe(this) {
            makeCall(it)
        }

        detailsViewModel.closeClickEvent.observe(this) {
            // The launching intent is returned as the result with RESULT_OK, so the caller gets
            // back the same extras it sent.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // After a submit, a download marked as a manual refresh is started on the main presenter;
        // the event's own value is not used.
        createRequestServiceStep2ViewModel.serviceRequestSubmittedEvent.observe(this) {
            val mainPresenterArguments = MainDownloadArgs.Builder().fromManualRefresh().build()
            mainPresenter.download(mainPresenterArguments)
        }

        createRequestServiceStep2ViewModel.noAccountErrorEvent.observe(this) {
            navigateToLoginActivity(true)
        }
    }

    private fun navigateToLoginActivity(logoutUser: Boolean) {
        val intent = Intent(this, SignInHostActivity::class.java)
        // CLEAR_TASK with NEW_TASK removes every activity in the current task, leaving sign-in
        // alone; logout runs before the start when logoutUser is true, which every caller in this
        // class passes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        if (logoutUser) {
            remoteConfigPresenter.logoutUser()
        }
        startActivity(intent)
    }

    private fun shareServiceRequestDetails(data: ShareRequestServiceViewData) {
        // Only empty strings are replaced, so an empty confirmation number becomes "Pending" and
        // an empty description "N/A", while text made only of spaces is kept.
        val confirmation = data.confirmationNumber.ifEmpty { "Pending" }
        val details = data.issueDescription.ifEmpty { "N/A" }

        // Four formatted resource strings are joined with no separator, in the order equipment
        // number, confirmation, issue, description, so any line breaks must come from the
        // resources.
        val msg = StringBuilder(
            getString(R.string.service_request_id_share, data.equipmentNumber))
            .append(getString(R.string.equipment_pickup_confirmation, confirmation))
            .append(getString(R.string.service_issue_share, data.serviceIssue))
            .append(getString(R.string.service_description_share, details))

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg.toString())
        // A chooser with no title lets the user pick which app receives the plain-text message.
        startActivity(Intent.createChooser(sendIntent, null))
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, the first included; when the issue selector rejects the selection
        // for the current destination, the activity is recreated.
        if (issueSelectorViewModel.isInvalidIssue(currentDestination.value)) {
            // Wipe the state by restarting the activity
            restartActivity()
        }
    }

    private fun restartActivity() {
        // Finishing and then starting the same intent yields a new instance with new
        // activity-scoped ViewModels and the original extras, so the mode is chosen again the same
        // way.
        finish()
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The injected remote-config presenter is told of destruction here, which also happens
        // after restartActivity and after the close event finishes the activity.
        remoteConfigPresenter.onDestroy()
    }

    override fun onBackPressed() {
        // When the step-2 ViewModel refuses, the back press is consumed with no action; otherwise
        // default back handling runs.
        if (createRequestServiceStep2ViewModel.canGoBack()) {
            super.onBackPressed()
        }
    }

    /**
     * Keys for extras of the launching intent; this class does not read them itself and passes the
     * whole intent to the ViewModels.
     */
    companion object {
        const val SERVICE_REQUEST_FULL_DATA = "SERVICE_REQUEST_FULL_DATA"
        const val SERVICE_REQUEST_ID = "SERVICE_REQUEST_ID"
        const val RENTAL_ID = "rentalId"
    }
}
