/*
 * Drives the second step of a service request, from loading the rental transaction to sending the
 * request. loadDataFromExtras reads the transaction id from the Intent, maps the transaction to
 * creation data and fills in the equipment location and a default requester. The UI then picks the
 * on-site and requester contacts, and onValidate decides whether submit is enabled.
 * onSubmitButtonClicked waits for any active photo jobs, builds the submission params and calls
 * model.serviceRequest, and the result or error is published through the data and error flows.
 * Several lateinit fields are only set by loading and submitting, so loadDataFromExtras must
 * succeed before a submit.
 */
package com.elterel.unitedrentals.requestservice.viewmodels

import android.content.Intent
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.data.util.capitalizing
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.requestservice.models.RequestServiceModel
import com.elterel.unitedrentals.requestservice.models.mapper.RequestServiceViewDataMapper
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewdata.EquipmentLocationData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceCreationData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceFirstStepData
import com.elterel.unitedrentals.requestservice.viewdata.RequestServicePhotoItem
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestImage
import com.elterel.unitedrentals.urshared.servicerequest.entity.ServiceRequestSubmissionParams
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.extensions.formatUsPhoneWithoutPrefix
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RequestServiceStep2ViewModel(
    private val analytics: Analytics,
    private val model: RequestServiceModel,
    private val errorHandler: ErrorHandler,
    private val textProvider: RequestServiceTextProvider,
    private val accountInteractor: AccountInteractor,
    private val profileInteractor: ProfileInteractor,
    private val requestServiceViewDataMapper: RequestServiceViewDataMapper,
    private val dispatcherProvider: DispatcherProvider,
    private val errorMapper: KmpErrorMapper,
    private val phoneFormatter: SharedPhoneFormatter,
    private val crashReportService: CrashReportService
) : ViewModel() {


    /**
     * Posted once with postValue after a successful submit, so it can be observed from any thread.
     */
    val refreshEquipments = SingleLiveEvent<Unit>()
    /**
     * Posted only when errorHandler takes its no-account branch; no snackbar error is set in that
     * case.
     */
    val noAccountErrorEvent = SingleLiveEvent<Unit>()

    /**
     * Set by onSubmitButtonClicked before any submit work starts, and read by
     * prepareRequestServiceSubmitParam and handleSubmitted.
     */
    private lateinit var previousStepData: RequestServiceFirstStepData
    /**
     * Set only by fillKnownData; the branch, jobsite and equipment fields of the submission come
     * from here.
     */
    private lateinit var requestServiceCreationData: RequestServiceCreationData
    /**
     * Set by loadDataFromExtras; onSubmitButtonClicked reads it first, so submitting before a
     * successful load throws UninitializedPropertyAccessException.
     */
    private lateinit var transaction: Transaction
    /**
     * The state field holds the subdivision name, not its code; the code is looked up again when
     * the params are built.
     */
    val equipmentLocationData = mutableStateOf(EquipmentLocationData.empty())
    /**
     * Country code from the jobsite address; when it is empty, prepareRequestServiceSubmitParam
     * derives it from the state name.
     */
    val country = mutableStateOf("")

    /**
     * The on-site contact, sent as the eqpLoc fields; it is reset to empty on every load.
     */
    val contactPerson = mutableStateOf(OnSiteContactPersonWrapper.emptyInstance)
    /**
     * The requester contact, sent as the logContact fields; it defaults to the current user unless
     * that user is an employee.
     */
    val serviceRequestContact = mutableStateOf(OnSiteContactPersonWrapper.emptyInstance)
    val useSameContactState = mutableStateOf(false)
    val isServiceRequestUnavailable = mutableStateOf(false)

    val isSubmitEnabled = mutableStateOf(false)

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error = _error.asStateFlow()

    private val _data = MutableStateFlow<RequestServiceViewData.Success?>(null)
    val data = _data.asStateFlow()

    /**
     * Non-null only while both contacts share a guid; it then overrides the on-site contact's own
     * email flag in analytics and in the submission params.
     */
    val sameContactsEnableNotification: MutableState<Boolean?> =
        mutableStateOf(null)

    /**
     * Copies the jobsite address into the location state and picks the default requester; the
     * on-site contact always starts empty.
     */
    private fun fillKnownData(creationData: RequestServiceCreationData) {
        requestServiceCreationData = creationData
        with(creationData.jobsite.address) {
            val country = country
            // The address state may be a name or a code; if the lookup fails the state becomes
            // empty, which keeps onValidate false.
            val subdivision = SubdivisionUtils.findByNameOrCode(state, country)
            equipmentLocationData.value = EquipmentLocationData(
                address1 = address1,
                address2 = address2.orEmpty(),
                city = city,
                state = subdivision?.subdivisionName.orEmpty(),
                zip = zip
            )
            // Qualified because the local val country shadows the property.
            this@RequestServiceStep2ViewModel.country.value = country
        }
        contactPerson.value = OnSiteContactPersonWrapper.emptyInstance
        val currentUserProfile = profileInteractor.getUserProfile()
        // A missing profile and employee users both start with an empty requester and must pick
        // one via onSelectRequesterPerson.
        if (currentUserProfile == null || currentUserProfile.isEmployee) {
            serviceRequestContact.value = OnSiteContactPersonWrapper.emptyInstance
            return
        }
        val personDisplayModel =
            OnSiteContactPersonDisplayModel(
                guid = currentUserProfile.id,
                firstName = currentUserProfile.firstName.capitalizing(true),
                lastName = currentUserProfile.lastName.capitalizing(true),
                phone = currentUserProfile.phone,
                email = currentUserProfile.email.lowercase(),
                phoneFormatted = phoneFormatter.formatPhone(
                    currentUserProfile.phone,
                    "US"
                )
                    .takeIf { it.isNotEmpty() } ?: currentUserProfile.phone
            )
        serviceRequestContact.value = OnSiteContactPersonWrapper(
            personDisplayModel,
            currentUserProfile.email,
            currentUserProfile.id
        )
    }

    /**
     * Wraps a picked person with the current user's email and id, which become empty strings when
     * there is no profile. An empty selection returns the shared empty instance, so isEmpty checks
     * keep holding.
     */
    private fun getOnSitePersonWithCurrentUserData(personDisplayModel: OnSiteContactPersonDisplayModel): OnSiteContactPersonWrapper {
        if (personDisplayModel.isEmpty()) return OnSiteContactPersonWrapper.emptyInstance
        val currentUserProfile = profileInteractor.getUserProfile()
        return OnSiteContactPersonWrapper(
            personDisplayModel,
            currentUserProfile?.email.orEmpty(),
            currentUserProfile?.id.orEmpty()
        )
    }

    @MainThread
    fun onSubmitButtonClicked(data: RequestServiceFirstStepData) {
        // Availability is checked again on every tap; when unavailable the method returns before
        // loading starts, so the spinner never shows.
        isServiceRequestUnavailable.value = transaction.isServiceRequestAvailable.not()
        if (isServiceRequestUnavailable.value) {
            return
        }

        _isLoading.value = true
        previousStepData = data
        onSubmittedFinishEncoding(data.selectedPhotosData)
    }

    /**
     * Null jobs and jobs that are no longer active are dropped. If none remain, submit continues
     * at once; otherwise the jobs are joined on the io dispatcher first.
     */
    private fun onSubmittedFinishEncoding(selectedPhotosData: List<RequestServicePhotoItem>) {
        val jobList =
            selectedPhotosData.map { it.job }.filterNotNull().filter { it.isActive }

        if (jobList.isEmpty()) {
            continueSubmit()
            return
        }

        _isLoading.value = true
        viewModelScope.launch(dispatcherProvider.io) {
            // Jobs are joined one after another; continueSubmit then starts its own coroutine on
            // viewModelScope's dispatcher.
            jobList.forEach { it.join() }
            continueSubmit()
        }
    }

    @VisibleForTesting
    internal fun continueSubmit() {
        viewModelScope.launch {
            try {
                val params = prepareRequestServiceSubmitParam() ?: return@launch
                logSubmitAnalyticsEvent()
                // The requester's email is passed apart from the params, next to the on-site
                // wrapper.
                val requestContactEmail = serviceRequestContact.value.contactPerson.email
                model.serviceRequest(
                    params,
                    contactPerson.value,
                    requestContactEmail
                )
                    .onSuccess { handleSubmitted(it, params.issueCode) }
                    .onFailure { handleError(it) }
            } catch (e: Exception) {
                handleError(e)
            } finally {
                _isLoading.value = false
            }
        }
    }

    private fun handleSubmitted(
        serviceDataModel: RequestServiceViewData,
        issue: String
    ) {
        logConfirmAnalyticsEvent(
            issue = issue,
            photosCount = previousStepData.selectedPhotosData.count()
        )
        // Any non-Success view data is stored as null.
        _data.value = serviceDataModel as? RequestServiceViewData.Success
        refreshEquipments.postValue(Unit)
    }

    private fun logConfirmAnalyticsEvent(issue: String, photosCount: Int) {
        // The photo count is sent as text; for example, three selected photos give "3".
        analytics.serviceRequest.confirmed(issue, photosCount.toString())
    }

    private fun logSubmitAnalyticsEvent() {
        // The shared flag wins while both contacts are the same person; otherwise the on-site
        // contact's own email setting is used.
        val sendNotificationOnsiteContact = sameContactsEnableNotification.value
            ?: contactPerson.value.contactPerson.enableEmailContact

        val sendNotificationRequestContact = serviceRequestContact.value.contactPerson.enableEmailContact
        val serviceRequestContactCreated = serviceRequestContact.value.contactPerson.newlyCreated

        val onsiteContactCreated = contactPerson.value.contactPerson.newlyCreated

        analytics.serviceRequest.submitted(
            sendNotificationOnsiteContact,
            sendNotificationRequestContact,
            serviceRequestContactCreated,
            onsiteContactCreated
        )
    }

    /**
     * Requires address1, city, state and zip, plus both contacts non-empty with a formatted phone;
     * address2 is optional. The parentheses do not change the result, since every term is joined
     * by &&.
     */
    fun onValidate() {
        isSubmitEnabled.value =
            (equipmentLocationData.value.address1.isNotEmpty()
                    && equipmentLocationData.value.city.isNotEmpty()
                    && equipmentLocationData.value.state.isNotEmpty()
                    && equipmentLocationData.value.zip.isNotEmpty()
                    && !contactPerson.value.isEmpty
                    && contactPerson.value.contactPerson.phoneFormatted().isNotEmpty())
                    && !serviceRequestContact.value.isEmpty
                    && serviceRequestContact.value.contactPerson.phoneFormatted().isNotEmpty()
    }

    /**
     * Logs the error, maps it to snackbar view data with a dismiss label, and lets errorHandler
     * pick a callback. The default, offline and message callbacks all publish the same view data.
     * The returned value is built separately from the localized message, which becomes empty when
     * null, and the callers here ignore it.
     */
    fun handleError(error: Throwable): ReportableErrorViewData {
        crashReportService.logException(error)
        val errorViewData =
            errorMapper.mapReportableErrorViewData(
                exception = error,
                isReportable = true,
                isForSnackBar = true,
                customActionLabel = textProvider.getDismissMessage()
            )

        errorHandler.handle(
            error = error,
            defaultErrorCallback = { _error.value = errorViewData },
            outOfNetworkErrorCallback = { _error.value = errorViewData },
            noAccountErrorCallback = { noAccountErrorEvent.postValue(Unit) },
            errorMessageCallback = { _error.value = errorViewData },
        )
        return ReportableErrorViewData(
            message = error.localizedMessage ?: ""
        )
    }

    /**
     * A missing extra and an unknown transaction both throw IllegalArgumentException. That is
     * caught, reported through handleError, and the method returns false; it returns true only
     * after fillKnownData has run.
     */
    suspend fun loadDataFromExtras(
        intent: Intent
    ): Boolean = try {
        transaction = model.transaction(
            intent.getStringExtra("transactionId") ?: throw IllegalArgumentException(
                "Transaction not found"
            )
        ) ?: throw IllegalArgumentException("Transaction not found")

        // This local val holds the creation data and shadows the injected model from here on.
        val model = requestServiceViewDataMapper.mapCreationData(transaction)
        // Set at load time so the UI can show unavailability before the user taps submit.
        isServiceRequestUnavailable.value = transaction.isServiceRequestAvailable.not()

        fillKnownData(model)
        true
    } catch (e: Exception) {
        handleError(e)
        false
    }

    @MainThread
    fun onSelectPerson(person: OnSiteContactPersonDisplayModel) {
        // The person is copied before wrapping, so the state does not share the caller's instance.
        contactPerson.value = getOnSitePersonWithCurrentUserData(person.copy())

        onContactSelected()
    }

    /**
     * Only employees see the same-contact switch follow the match; everyone else has it forced
     * off. When the guids match, the requester's email flag is captured and missing phone or email
     * is filled in.
     */
    private fun onContactSelected() {
        if (isServiceRequestContactChangeEnabled()) {
            useSameContactState.value = areContactsTheSame()
        } else {
            useSameContactState.value = false
        }
        if (areContactsTheSame()) {
            sameContactsEnableNotification.value =
                serviceRequestContact.value.contactPerson.enableEmailContact
            updateContactWithoutPhoneOrEmail()
        } else {
            sameContactsEnableNotification.value = null
        }
    }

    /**
     * An empty on-site contact never counts as the same, even if both guids are empty.
     */
    private fun areContactsTheSame(): Boolean =
        contactPerson.value.isEmpty.not() &&
                contactPerson.value.contactPerson.guid == serviceRequestContact.value.contactPerson.guid

    /**
     * Makes at most one copy per call, checking phone before email. The side that lacks the value
     * takes the other's whole wrapper, including its email and flags. For example, an on-site
     * contact with no phone and a requester with one leaves both holding the requester wrapper,
     * and the email checks are skipped.
     */
    private fun updateContactWithoutPhoneOrEmail() {
        if (areContactsTheSame().not()) return
        // Put the missing phone or email from the contact where it exists

        // Copy phone from the service request contact to the contact person
        if (
            contactPerson.value.contactPerson.phoneFormatted().isEmpty()
            && serviceRequestContact.value.contactPerson.phoneFormatted().isNotEmpty()
        ) {
            contactPerson.value = serviceRequestContact.value
            return
        }
        // Copy phone from the contact person to the service request contact
        if (
            serviceRequestContact.value.contactPerson.phoneFormatted().isEmpty()
            && contactPerson.value.contactPerson.phoneFormatted().isNotEmpty()
        ) {
            serviceRequestContact.value = contactPerson.value
            return
        }


        // Copy email from the service request contact to the contact person
        if (
            contactPerson.value.contactPerson.email.isEmpty()
            && serviceRequestContact.value.contactPerson.email.isNotEmpty()
        ) {
            contactPerson.value = serviceRequestContact.value
            return
        }
        // Copy email from the contact person to the service request contact
        if (
            serviceRequestContact.value.contactPerson.email.isEmpty()
            && contactPerson.value.contactPerson.email.isNotEmpty()
        ) {
            serviceRequestContact.value = contactPerson.value
            return
        }
    }

    @MainThread
    fun onSelectRequesterPerson(person: OnSiteContactPersonDisplayModel) {
        // Unlike onSelectPerson, the person is wrapped without being copied.
        serviceRequestContact.value = getOnSitePersonWithCurrentUserData(person)

        // With the switch on, the on-site contact mirrors the new requester and validation runs
        // again right away.
        if (useSameContactState.value) {
            contactPerson.value = serviceRequestContact.value
            sameContactsEnableNotification.value =
                serviceRequestContact.value.contactPerson.enableEmailContact
            onValidate()
        } else {
            onContactSelected()
        }
    }

    /**
     * Returns null only when no issue is selected. The account id is empty without a default
     * account, and only photos with encoded data are sent, each tagged as jpg.
     */
    private fun prepareRequestServiceSubmitParam(): ServiceRequestSubmissionParams? {
        val accountNumber = accountInteractor.getDefaultAccount()?.id?.value.orEmpty()
        val currentIssueItem = previousStepData.issueItem.value ?: return null
        val selectedJobsite = requestServiceCreationData.jobsite.id.orEmpty()

        val imageParams = previousStepData.selectedPhotosData
            .mapNotNull { it.imageEncoded }
            .map { ServiceRequestImage(it, "jpg") }

        val location = equipmentLocationData

        // When the country is unknown, it is taken from the first subdivision whose name matches
        // the stored state name, or left empty.
        val country = country.value.ifEmpty {
            SubdivisionUtils.findByName(location.value.state)?.country?.countryCode.orEmpty()
        }
        // The stored state name is turned back into a code for the chosen country; it is empty if
        // no match is found.
        val stateCode =
            SubdivisionUtils.getCodeByName(location.value.state, country).orEmpty()

        return ServiceRequestSubmissionParams(
            logContactGuid = serviceRequestContact.value.contactPerson.guid,
            logContactFirstName = serviceRequestContact.value.contactPerson.firstName,
            logContactLastName = serviceRequestContact.value.contactPerson.lastName,
            logContactPhone = serviceRequestContact.value.contactPerson.phone.formatUsPhoneWithoutPrefix(),
            logContactEmailNotification = serviceRequestContact.value.contactPerson.isEmailContactEnabled(),
            eqpLocContactGuid = contactPerson.value.contactPerson.guid,
            eqpLocContactFirstName = contactPerson.value.contactPerson.firstName,
            eqpLocContactLastName = contactPerson.value.contactPerson.lastName,
            eqpLocContactPhone = contactPerson.value.contactPerson.phone.formatUsPhoneWithoutPrefix(),
            eqpLocContactEmailNotification = (
                    sameContactsEnableNotification.value
                        ?: contactPerson.value.contactPerson.isEmailContactEnabled()
                    ),

            accountId = accountNumber,
            issueCode = currentIssueItem.issueCode,
            issueName = currentIssueItem.issueTitle,
            details = previousStepData.additionalInfo.value,
            serviceLocation = requestServiceCreationData.branch.id.value,
            equipmentNumber = requestServiceCreationData.equipmentId,
            catClass = requestServiceCreationData.catClass,
            equipmentDescription = requestServiceCreationData.equipmentName,

            equipmentAddress1 = location.value.address1,
            equipmentAddress2 = location.value.address2,
            equipmentCity = location.value.city,
            equipmentZip = location.value.zip,
            equipmentState = stateCode,
            equipmentCountry = country,

            contract = requestServiceCreationData.transId,
            requestLocation = requestServiceCreationData.branch.id.value,

            jobsiteId = selectedJobsite,
            images = imageParams,
            transactionId = transaction.id
        )
    }

    /**
     * Back navigation is blocked while a submit is loading.
     */
    fun canGoBack(): Boolean = !isLoading.value

    /**
     * True only for an employee profile; a missing profile gives false.
     */
    fun isServiceRequestContactChangeEnabled(): Boolean = profileInteractor.getUserProfile()?.isEmployee == true

    /**
     * Turning the switch on copies a non-empty requester into the on-site contact. Turning it off
     * clears the on-site contact only if it still equals the requester wrapper. The shared
     * notification flag is left unchanged, and validation always runs again.
     */
    fun onUseSameContactSwitch(useSameContact: Boolean) {
        useSameContactState.value = useSameContact
        if (useSameContact && !serviceRequestContact.value.isEmpty) {
            contactPerson.value = serviceRequestContact.value
        } else if (!useSameContact && contactPerson.value == serviceRequestContact.value) {
            contactPerson.value = OnSiteContactPersonWrapper.emptyInstance
        }
        onValidate()
    }
}
