/*
 * Backs a contact entry form: it turns four text validators into one validity signal and saves new
 * or edited onsite contacts through the list model on the IO dispatcher.
 * preparePickupEnterContactViewData hands the form its validators, the validity event, the shared
 * save state and the add and update callbacks. Each save outcome ends up in saveContactState as
 * Saving, Success, Duplication, NoChanges or Error, which the form observes. The duplicate
 * handling reads allowEmptyPhoneOnList, so it follows whatever that method last set.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.entities.orders.toOnsiteContactPerson
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.models.OnsiteContactListModel
import com.elterel.unitedrentals.equipment.onsitecontact.providers.OnsiteContactTextProvider
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.CreateContactPath
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.DuplicationType
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactEnterViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.SaveContactState
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ContactType
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactOperation
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.DuplicateReason
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.launch

class OnsiteContactEnterViewModel(
    private val model: OnsiteContactListModel,
    private val firstNameValidator: TextValidator,
    private val lastNameValidator: TextValidator,
    private val phoneValidator: TextValidator,
    private val emailValidator: TextValidator,
    private val dispatcherProvider: DispatcherProvider,
    private val errorHandler: ErrorHandler,
    private val errorMapper: KmpErrorMapper,
    private val textProvider: OnsiteContactTextProvider,
    private val analytics: Analytics,
    private val regionConfigurationManager: RegionConfigurationManager,
) : ViewModel() {

    /**
     * Fixed order and membership; both the combined validity check and the reset act on exactly
     * these four validators.
     */
    private val listOfValidators = listOf(firstNameValidator, lastNameValidator, phoneValidator, emailValidator)
    /**
     * Posted again whenever any single validator's result changes, carrying the combined result
     * rather than that validator's own result.
     */
    private val isValidationSuccess = SingleLiveEvent<Boolean>()

    val saveContactState: MutableState<SaveContactState?> = mutableStateOf(null)
    val errorState: MutableState<ReportableErrorViewData?> = mutableStateOf(null)
    /**
     * Stays true until preparePickupEnterContactViewData sets it; only getDuplicationType reads
     * it.
     */
    private var allowEmptyPhoneOnList = true

    init {
        initValidators()
        saveContactState.value = null
        errorState.value = null
    }

    /**
     * The update callback drops its second argument, and the slot after ::onAddContact is passed
     * as null; the country code is read once, when the view data is built.
     */
    fun preparePickupEnterContactViewData(arePhonesWithoutPhoneAllowedOnList: Boolean = true): OnsiteContactEnterViewData {
        allowEmptyPhoneOnList = arePhonesWithoutPhoneAllowedOnList
        return OnsiteContactEnterViewData(
            firstNameValidator,
            lastNameValidator,
            phoneValidator,
            emailValidator,
            isValidationSuccess,
            ::resetValidators,
            saveContactState,
            ::onAddContact,
            null,
            { contact, _ -> onUpdateContact(contact) },
            regionConfigurationManager.getCurrentCountryCode()
        )
    }

    private fun resetValidators() {
        listOfValidators.forEach {
            it.reset()
        }
    }

    /**
     * Registered once at construction, so validity updates start before any view data is prepared.
     */
    private fun initValidators() {
        listOfValidators.forEach { currentValidator ->
            currentValidator.resultChanged.observeForever {
                isValidationSuccess.postValue(isValidatorsSuccess())
            }
        }
    }

    /**
     * True only when every validator currently reports success, so one failing field makes the
     * whole form invalid.
     */
    private fun isValidatorsSuccess(): Boolean {
        if (listOfValidators.isEmpty()) {
            return true
        }
        return listOfValidators.all { it.isSuccess() }
    }

    fun onAddContact(
        person: OnSiteContactPersonDisplayModel,
        skipCheckingDuplicates: Boolean,
        contactPath: CreateContactPath,
    ) {
        // Saving is set on the caller's thread before the coroutine starts, so the form sees
        // progress right away.
        saveContactState.value = SaveContactState.Saving
        viewModelScope.launch(dispatcherProvider.io) {
            // When skipCheckingDuplicates is false, the result may be a DuplicateLinkedToAccount,
            // which handleContactSaved turns into a Duplication state instead of Success.
            model.createContact(person, skipCheckingDuplicates)
                .onSuccess {
                    handleContactSaved(it, contactPath)
                }
                .onFailure(::handleContactSaveError)
        }
    }

    /**
     * Only the create flow passes a path; updates reach here with null and fall into the empty
     * else branch, so they log no creation event.
     */
    private fun createContactAnalytics(contactPath: CreateContactPath?) {
        when(contactPath) {
            CreateContactPath.OnsiteContact -> analytics.contact.contactCreatedFromServiceRequest(ContactType.ONSITE)
            CreateContactPath.ServiceRequestContact -> analytics.contact.contactCreatedFromServiceRequest(ContactType.SERVICE_REQUEST)
            CreateContactPath.PickupRequest -> analytics.contact.contactCreatedFromPickupRequest()
            else -> { }
        }
    }

    fun onUpdateContact(person: OnSiteContactPersonDisplayModel) {
        // When both email and phone are empty, the update gives NoChanges and skips the network
        // call entirely, even if the names changed.
        if (person.email.isEmpty() && person.phone.isEmpty())  {
            saveContactState.value = SaveContactState.NoChanges
            return
        }
        saveContactState.value = SaveContactState.Saving
        viewModelScope.launch(dispatcherProvider.io) {
            model.updateContact(person)
                .onSuccess {
                    handleContactSaved(it)
                }
                .onFailure(::handleContactSaveError)
        }
    }

    /**
     * Only DuplicateLinkedToAccount and ContactCreated change the state here.
     */
    private fun handleContactSaved(result: CreateContactOperation, contactPath: CreateContactPath? = null) {
        if (result is CreateContactOperation.DuplicateLinkedToAccount) {
            val duplicateReasons = getDuplicateReasons(result)
            val isOneOfReasonBlocker = isOneOfReasonBlocker(duplicateReasons)
            val duplicatedContacts = getDuplicatedContacts(result)
            // The type is chosen from duplicates matched by email only, while the dialog lists
            // every duplicate from getDuplicatedContacts.
            val duplicationType = getDuplicationType(
                isOneOfReasonBlocker,
                result.duplicates
                    .filter { it.reasons.contains(DuplicateReason.EMAIL) }
                    .map { it.toOnsiteContactPerson() }
            )

            val duplicationErrorTitle =
                textProvider.duplicationErrorTitle(isOneOfReasonBlocker)
            val duplicationErrorMessage =
                textProvider.duplicationErrorMessage(duplicateReasons)
            val duplicationErrorActionLabel =
                textProvider.getButtonText(duplicationType)
            saveContactState.value = SaveContactState.Duplication(
                title = duplicationErrorTitle,
                message = duplicationErrorMessage,
                mainButtonText = duplicationErrorActionLabel,
                duplicationType = duplicationType,
                contacts = duplicatedContacts
            )
        } else if (result is CreateContactOperation.ContactCreated) {
            createContactAnalytics(contactPath)
            // newlyCreated is forced to true on the copy so the form can tell a freshly created
            // contact apart from one mapped back after an update.
            val onsiteContact = model.mapOnsiteContact(result.contact)
            val contactDisplayModel = onsiteContact.toOnSiteContactPersonDisplayModel()
                .copy(
                    newlyCreated = true
                )
            saveContactState.value = SaveContactState.Success(contactDisplayModel)
        }
    }

    /**
     * With allowEmptyPhoneOnList true, an email match gives SELECT_EXISTING and any other match
     * gives CAN_SAVE. With it false, an email match whose first email duplicate has an empty phone
     * gives DISMISS, because that contact cannot be picked for the list. For example, reasons
     * {EMAIL, PHONE} with a first email duplicate whose phone is "" give DISMISS.
     */
    private fun getDuplicationType(
        isBlocker: Boolean,
        duplicatedContacts: List<OnsiteContactPerson>
    ) = if (allowEmptyPhoneOnList) {
        if (isBlocker) DuplicationType.SELECT_EXISTING else DuplicationType.CAN_SAVE
    } else {
        if (isBlocker) {
            // first() cannot throw here: isBlocker is true only when some duplicate lists EMAIL,
            // and the list holds exactly those duplicates.
            if (duplicatedContacts.first().phone.isEmpty()) {
                DuplicationType.DISMISS
            } else {
                DuplicationType.SELECT_EXISTING
            }
        } else {
            DuplicationType.CAN_SAVE
        }
    }

    private fun getDuplicateReasons(result: CreateContactOperation): Set<DuplicateReason> {
        return if (result is CreateContactOperation.DuplicateLinkedToAccount) {
            // Reasons from every duplicate are merged, so two contacts matching by phone and by
            // email together give {PHONE, EMAIL}.
            result.duplicates.flatMap { it.reasons }.toSet()
        } else {
            emptySet()
        }
    }

    private fun getDuplicatedContacts(result: CreateContactOperation):
            List<OnsiteContactPerson> {
        return if (result is CreateContactOperation.DuplicateLinkedToAccount) {
            result.duplicates.map { it.toOnsiteContactPerson() }
        } else {
            emptyList()
        }
    }

    /**
     * Only an email match blocks saving; matches on any other reason still let the user save.
     */
    private fun isOneOfReasonBlocker(reasons: Set<DuplicateReason>) =
        reasons.any { it == DuplicateReason.EMAIL }

    private fun handleContactSaveError(error: Throwable) {

        // A CONTACT_EXIST failure is shown as a blocking email duplicate with DISMISS and no
        // contacts to choose from, because the exception carries no duplicate records.
        if (error is UrException && error.errorType == ErrorType.CONTACT_EXIST) {
            val duplicationErrorTitle =
                textProvider.duplicationErrorTitle(true)
            val duplicationErrorMessage =
                textProvider.duplicationErrorMessage(setOf(DuplicateReason.EMAIL))
            val duplicationErrorActionLabel =
                textProvider.getButtonText(DuplicationType.DISMISS)
            saveContactState.value = SaveContactState.Duplication(
                title = duplicationErrorTitle,
                message = duplicationErrorMessage,
                mainButtonText = duplicationErrorActionLabel,
                duplicationType = DuplicationType.DISMISS,
                contacts = listOf()
            )
        } else {
            // Built before calling the handler so the default callback only has to publish it; it
            // is marked reportable, meant for a snackbar and labelled with the dismiss text.
            val errorViewData = errorMapper.mapReportableErrorViewData(
                exception = error,
                isReportable = true,
                isForSnackBar = true,
                customActionLabel = textProvider.dismissLabel(),
            )
            // saveContactState becomes Error only through this default callback, so whether the
            // form sees the error depends on errorHandler invoking it.
            errorHandler.handle(error, defaultErrorCallback = {
                saveContactState.value = SaveContactState.Error(errorViewData)
            })
        }
    }
}
