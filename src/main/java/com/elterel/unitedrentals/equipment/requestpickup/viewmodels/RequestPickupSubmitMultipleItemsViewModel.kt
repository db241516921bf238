/*
 * Drives the pickup-request submit screen when several rented items are picked up together, on top
 * of the shared submit view model. initData must run first. It applies the contract held by the
 * selection helper, chooses a date and then a time, writes them into the shared pickupDateTime
 * selection, and publishes how many items are selected. The injected SelectedItemsHelper owns the
 * contract, the selected items and the form field values, and getSubmissionData reads all three to
 * build the request. onSelectedItemsClicked maps the same selection into display cells and emits
 * them through a shared flow.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestAddress
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupAdditionalInfoParcel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToDisplayOnSubmitScreen
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToEquipmentForPickup
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.validator.TextValidator
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RequestPickupSubmitMultipleItemsViewModel(
  textProvider: RequestPickupTextProvider,
  branchZoneTimeProvider: ZonedTimeProvider,
  jobsiteValidator: TextValidator,
  address1Validator: TextValidator,
  address2Validator: TextValidator,
  cityValidator: TextValidator,
  stateValidator: TextValidator,
  zipUsValidator: TextValidator,
  zipCaValidator: TextValidator,
  equipmentLocationValidator: TextValidator,
  equipmentKeyLocationValidator: TextValidator,
  accessTimesValidator: TextValidator,
  instructionsValidator: TextValidator,
  profileInteractor: ProfileInteractor,
  pickupDateTime: PickupDateTimeSelection,
  private val contractAndSelectionHelper: SelectedItemsHelper,
  dateFormatter: AppDateFormatter,
  appEnvironment: AppEnvironment
) : RequestPickupSubmitViewModel(
  textProvider,
  branchZoneTimeProvider,
  jobsiteValidator,
  address1Validator,
  address2Validator,
  cityValidator,
  stateValidator,
  zipUsValidator,
  zipCaValidator,
  equipmentLocationValidator,
  equipmentKeyLocationValidator,
  accessTimesValidator,
  instructionsValidator,
  profileInteractor,
  pickupDateTime,
  contractAndSelectionHelper,
  dateFormatter,
  appEnvironment
) {

  // region Pickup Root Data
  private val textProvider = textProvider
  private val branchZoneTimeProvider = branchZoneTimeProvider
  /**
   * This is the same instance passed to the base constructor, so a write to selectedTime here
   * changes the object the base class holds.
   */
  private val pickupDateTime = pickupDateTime

  // region LiveData
  val itemsSelectionCountEvent = SingleLiveEvent<Int>()
  /**
   * The shared flow has no replay and no extra buffer. While a collector is active, emit suspends
   * until the list is taken. A list emitted while nothing collects is dropped.
   */
  private val _itemsSelectedClickedEvent = MutableSharedFlow<List<ScheduledPickupItem>>()
  val itemsSelectedClickedEvent: SharedFlow<List<ScheduledPickupItem>> = _itemsSelectedClickedEvent.asSharedFlow()

  /**
   * Order matters. The date is chosen before the time. A default time is written next, and the two
   * contract checks run after it, so they can adjust or fill it. setDateTimeData then shows the
   * final choice. selectedTimeWhenContractFuture only acts if the time is still null at that
   * point.
   */
  public override fun initData() {
    handleContract(contractAndSelectionHelper.contract.value)
    setTodayAsSelectedOrFirstPossible()
    pickupDateTime.selectedTime = getSelectedTimeOrCurrentTime()
    selectedTimeWhenContractTodayAndFutureTime()
    selectedTimeWhenContractFuture()

    setDateTimeData()
    setContractStartTimeHint()
    // postValue delivers later on the main thread, but the count it carries is the selection size
    // at this moment.
    itemsSelectionCountEvent.postValue(contractAndSelectionHelper.getSelected().size)
  }

  /**
   * Both the rates-unavailable hint and the tooltip hint are blanked, so the multi-item screen
   * shows neither.
   */
  override fun setTooltip() {
    setRatesUnavailableHint("")
    setTooltipHint("")
  }

  private fun selectedTimeWhenContractFuture() {
    val contract = contractAndSelectionHelper.contract.value

    // For a contract that starts on a later branch-local day, a missing time becomes the
    // contract's start time. For example, a 09:30 start tomorrow gives 09:30. A null contract, or
    // a time that is already set, leaves the selection unchanged.
    if (contract?.isContractStartBranchDateFutureDay(branchZoneTimeProvider) == true && pickupDateTime.selectedTime == null) {
      pickupDateTime.selectedTime = contract.contractStartBranchDateTime().toLocalTime()
    }
  }

  /**
   * Every text field is trimmed except onSiteContact. The state name is turned into its
   * subdivision code for the chosen country, and becomes empty when no match is found. A
   * submission date-time and a contract must both exist, because each is forced non-null.
   */
  fun getSubmissionData(): PickupRequestSubmissionViewData {
    val equipments = contractAndSelectionHelper.getSelected().map { it.mapToEquipmentForPickup() }
    val contract = contractAndSelectionHelper.contract.value

    // submitFieldsValues must hold PickupRequestSubmitFieldsData, or the cast throws.
    val contractData = contractAndSelectionHelper.submitFieldsValues.value as PickupRequestSubmitFieldsData

    return PickupRequestSubmissionViewData(
      PickupRequestAddress(
        jobsiteName = contractData.jobsite.value.trim(),
        address1 = contractData.address1.value.trim(),
        address2 = contractData.address2.value.trim(),
        city = contractData.city.value.trim(),
        state = SubdivisionUtils.findByName(
          contractData.state.value, contractData.countryCode.value
        )?.subdivisionCode ?: "",
        zip = contractData.zip.value.trim(),
        countryCode = contractData.countryCode.value.trim()
      ),
      contractData.onSiteContact.value,
      additionalInfo = RequestPickupAdditionalInfoParcel(
        equipmentLocation = contractData.equipmentLocation.value.trim(),
        equipmentKeyLocation = contractData.equipmentKeyLocation.value.trim(),
        accessTimes = contractData.accessTimes.value.trim(),
        instructions = contractData.instructions.value.trim()
      ),
      getSubmissionDateTime()!!,
      equipments,
      contract!!.id,
      isPickupToday = getSubmissionDateTime()?.toLocalDate() == branchZoneTimeProvider.currentZonedDate(),
      pickupTimeAbbreviation = branchZoneTimeProvider.zoneDateTimeAbbreviation(
        getSubmissionDateTime()
      ),
      daysToReturn = daysToReturn()
    )
  }

  fun onSelectedItemsClicked() {
    // The launch runs in viewModelScope so that emit can suspend without blocking the caller. The
    // job is cancelled when the view model is cleared.
    viewModelScope.launch {
      val equipmentCells =
        contractAndSelectionHelper.getSelected().map {
          it.mapToDisplayOnSubmitScreen()
        }
      _itemsSelectedClickedEvent.emit(equipmentCells)
    }
  }
}
