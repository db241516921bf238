/*
 * Drives the submit step of a pickup request: it fills the form from the contract and the chosen
 * rental, keeps a list of text validators, and after each change publishes whether the step may go
 * on. The form values live in the shared selection helper, so they outlast a single prefill.
 * setValidators rebuilds the validator list on every setContractData call. validateReadyToSubmit
 * depends on it running first; until then the list is empty, so only the on-site contact decides
 * the result. Asking to change the contact emits the current person on a shared flow.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsDataValidators
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.subdivision.CanadianProvince
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.urshared.app.utils.subdivision.UnitedStatesState
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

abstract class RequestPickupSubmitViewModel(
    textProvider: RequestPickupTextProvider,
    private val branchZoneTimeProvider: ZonedTimeProvider,
    val jobsiteValidator: TextValidator,
    val address1Validator: TextValidator,
    val address2Validator: TextValidator,
    val cityValidator: TextValidator,
    val stateValidator: TextValidator,
    private val zipUsValidator: TextValidator,
    private val zipCaValidator: TextValidator,
    val equipmentLocationValidator: TextValidator,
    val equipmentKeyLocationValidator: TextValidator,
    val accessTimesValidator: TextValidator,
    val instructionsValidator: TextValidator,
    private val profileInteractor: ProfileInteractor,
    private val pickupDateTime: PickupDateTimeSelection,
    private val contractAndSelectionHelper: SelectedItemsHelper,
    dateFormatter: AppDateFormatter,
    private val appEnvironment: AppEnvironment,
) : RequestPickupStepDateTimePicker(
        textProvider,
        branchZoneTimeProvider,
        pickupDateTime,
        contractAndSelectionHelper,
        dateFormatter,
    ) {
    private var isContractDataSet = false
    /**
     * Changes the picked time only when a contract is loaded and starts later today in branch
     * time. Otherwise any earlier selection is kept.
     */
    protected fun selectedTimeWhenContractTodayAndFutureTime() {
        contractAndSelectionHelper.contract.value?.let { contract ->
            // Preselect the contract start time when the contract starts later today
            if (contract.isContractStartBranchDateTodayAndFutureTime(branchZoneTimeProvider)) {
                pickupDateTime.selectedTime = contract.contractStartBranchDateTime().toLocalTime()
            }
        }
    }

    /**
     * The argument is ignored; setContractData reads the contract from the selection helper
     * instead.
     */
    @Suppress("UnusedParameter")
    protected fun handleContract(contract: ContractEntity?) {
        setContractData()
    }

    /**
     * Read through the helper on every access, so form values already entered are reused rather
     * than overwritten.
     */
    val submitFieldsValues get() = contractAndSelectionHelper.submitFieldsValues

    fun getSubdivisionNames(): List<String> {
        val unitedStatesSubdivisionNames = UnitedStatesState.entries.map { it.subdivisionName }
        val canadianProvinceSubdivisionNames =
            CanadianProvince.entries.map { it.subdivisionName }

        // A "US" contract offers only states and "CA" only provinces. No contract, or any other
        // code, offers both lists, states first.
        return when (contractAndSelectionHelper.contract.value?.countryCode) {
            "US" -> unitedStatesSubdivisionNames
            "CA" -> canadianProvinceSubdivisionNames
            else -> unitedStatesSubdivisionNames + canadianProvinceSubdivisionNames
        }
    }

    fun setContractData() {
        // Runs before the prefill check so the validator list is refreshed on every call, even
        // when the form already has values.
        val validators = setValidators()

        // Prefill the fields from the contract when they are not set yet
        if (submitFieldsValues.value==null) {
            contractAndSelectionHelper.contract.value?.let { contract ->
                val countryCode = contract.countryCode
                // Accepts either a full name or a code. An unmatched state leaves the state field
                // blank instead of showing the raw contract value.
                val subdivisionOrNull = SubdivisionUtils.findByNameOrCode(
                    nameOrCode = contract.state,
                    countryCode = countryCode,
                )
                val subdivisionName = subdivisionOrNull?.subdivisionName
                // Uses the rental whose id matches the first selected item, else the contract's
                // first rental. first throws if no rental matches or the list is empty, so the
                // contract must hold the selected rental.
                val selectedRental: ContractRentalEntity = contractAndSelectionHelper.getSelected().firstOrNull()?.let{selectedItem ->
                    contract.rentals.first{
                        it.id == selectedItem.id
                    }
                } ?: contract.rentals.first()
                val onSitePerson = getOnSitePersonWithCurrentUserData(
                    selectedRental.onsiteContactPerson.toOnSiteContactPersonDisplayModel()
                )
                // Arguments are positional: jobsite upper-cased in the app locale, address and
                // city capitalised per word, then state name, country, zip, contact, four blank
                // free-text fields, the subdivision list, a flag and the validators. The flag is
                // true for any country but "US", e.g. "CA" gives true.
                submitFieldsValues.value = PickupRequestSubmitFieldsData(
                    mutableStateOf(contract.jobsiteName.uppercase(appEnvironment.locale)),
                    mutableStateOf(contract.streetAddress1.capitalizeAllWord()),
                    mutableStateOf(contract.streetAddress2.capitalizeAllWord()),
                    mutableStateOf(contract.city.capitalizeAllWord()),
                    mutableStateOf(subdivisionName ?: ""),
                    mutableStateOf(countryCode),
                    mutableStateOf(contract.zipCode),
                    mutableStateOf(onSitePerson),
                    mutableStateOf(""),
                    mutableStateOf(""),
                    mutableStateOf(""),
                    mutableStateOf(""),
                    getSubdivisionNames(),
                    contractAndSelectionHelper.contract.value?.countryCode != "US",
                    mutableStateOf(validators),
                )
            }

            isContractDataSet = true
        }

        // Runs whether or not the prefill happened, so re-entering the step republishes readiness
        // for the current values.
        validateReadyToSubmit()
    }

    /**
     * Existing form values bring their own validators, which are added and returned so their state
     * is kept. Otherwise the list is cleared and rebuilt from the injected validators with a zip
     * check picked by country.
     */
    private fun setValidators(): PickupRequestSubmitFieldsDataValidators {
        if (submitFieldsValues.value != null) {
            val validatorsData: PickupRequestSubmitFieldsDataValidators = submitFieldsValues.value!!.validators.value
            listOfValidators.addAll(
                listOf(
                    validatorsData.jobsiteValidator,
                    validatorsData.address1Validator,
                    validatorsData.address2Validator,
                    validatorsData.stateValidator,
                    validatorsData.cityValidator,
                    validatorsData.equipmentLocationValidator,
                    validatorsData.equipmentKeyLocationValidator,
                    validatorsData.accessTimesValidator,
                    validatorsData.instructionsValidator,
                    validatorsData.zipValidator,
                ),
            )
            return submitFieldsValues.value!!.validators.value
        } else {
            val zipValidatorInternal = getZipValidatorInternal()
            listOfValidators.clear()
            listOfValidators.addAll(
                listOf(
                    jobsiteValidator,
                    address1Validator,
                    address2Validator,
                    stateValidator,
                    cityValidator,
                    equipmentLocationValidator,
                    equipmentKeyLocationValidator,
                    accessTimesValidator,
                    instructionsValidator,
                    zipValidatorInternal,
                ),
            )
            // The state validator goes last here, unlike its place in the list above. The order
            // must follow the data class constructor.
            return PickupRequestSubmitFieldsDataValidators(
                jobsiteValidator,
                address1Validator,
                address2Validator,
                cityValidator,
                equipmentLocationValidator,
                equipmentKeyLocationValidator,
                accessTimesValidator,
                instructionsValidator,
                zipValidatorInternal,
                stateValidator,
            )
        }
    }

    /**
     * A contact with no data or no phone is swapped for the empty wrapper. Otherwise the contact
     * is paired with the signed-in user's email and id, which become empty strings when no profile
     * is loaded.
     */
    protected fun getOnSitePersonWithCurrentUserData(personDisplayModel: OnSiteContactPersonDisplayModel): OnSiteContactPersonWrapper =
        if (personDisplayModel.isEmpty() || personDisplayModel.phone.isEmpty()) {
            OnSiteContactPersonWrapper.emptyInstance
        } else {
            OnSiteContactPersonWrapper(
                contactPerson = personDisplayModel,
                currentUserEmail = profileInteractor.getUserProfile()?.email.orEmpty(),
                currentUserId = profileInteractor.getUserProfile()?.id.orEmpty(),
            )
        }

    /**
     * Only "US" gets the US zip rule; "CA", no contract or any other code get the Canadian one.
     */
    private fun getZipValidatorInternal() =
        when (contractAndSelectionHelper.contract.value?.countryCode) {
            "US" -> zipUsValidator
            else -> zipCaValidator
        }

    open fun onChangePickupContactClicked() {
        // The flow has no replay, so the contact, or null when the form is unset, reaches only
        // collectors active at emit time.
        viewModelScope.launch {
            _selectOnsiteContactEvent.emit(
                submitFieldsValues.value?.onSiteContact?.value?.contactPerson
            )
        }
    }

    /**
     * Hook for field edits; subclasses that override it should still re-validate so the step state
     * stays current.
     */
    open fun onPickupDataChanged() {
        validateReadyToSubmit()
    }

    fun validateReadyToSubmit() {
        publishStepChangeEvent(checkValidatorsResult())
    }

    private fun checkValidatorsResult(): Boolean {
        // none with a negated test is true only when every validator succeeds. An empty list
        // passes, e.g. before setContractData has run.
        val isReadyToSubmitFormData = listOfValidators.none { !it.isSuccess() }
        val onSiteContactValidateResult = isOnsiteContactSet()
        return isReadyToSubmitFormData && onSiteContactValidateResult
    }

    private val listOfValidators = mutableListOf<TextValidator>()

    private val _selectOnsiteContactEvent = MutableSharedFlow<OnSiteContactPersonDisplayModel?>()
    val selectOnsiteContactEvent = _selectOnsiteContactEvent.asSharedFlow()

    /**
     * False when the form is unset, no contact wrapper exists or the contact person is empty.
     */
    private fun isOnsiteContactSet(): Boolean =
        submitFieldsValues.value?.onSiteContact?.value?.let { !it.contactPerson.isEmpty() } ?: false

    /**
     * Prefers the contract start in branch time. Without it, falls back to today's date in the
     * device's default zone, which may differ from the branch date.
     */
    val contractStartDate: LocalDate
        get() {
            return contractAndSelectionHelper.contractStartBranchDateTime?.toLocalDate()
                ?: LocalDateTime.now().toLocalDate()
        }
}
