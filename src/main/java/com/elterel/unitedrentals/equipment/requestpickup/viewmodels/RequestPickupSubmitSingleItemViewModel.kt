/*
 * Drives the pickup-request submit screen for a single selected item, on top of the shared submit
 * view model. initData applies the contract from SelectedItemsHelper, sets the date and time, runs
 * the date and time change check, and then sets the contract start hint and the tooltip, in that
 * order. Only the first selected item counts. It sets the rates-unavailable flag and the header,
 * and it supplies the cost and quantity figures that getSubmissionData adds to the same address
 * and additional-info fields the multi-item screen builds.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestAddress
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupAdditionalInfoParcel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToEquipmentForPickup
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.subdivision.SubdivisionUtils
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.validator.TextValidator

class RequestPickupSubmitSingleItemViewModel(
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
  private val pickupDateTime = pickupDateTime

  /**
   * setTooltip is not overridden here, so the base behaviour applies. The multi-item screen, by
   * contrast, blanks both hints.
   */
  public override fun initData() {
    handleContract(contractAndSelectionHelper.contract.value)
    initPickup()
    checkDateAndTimeChange(true)
    setContractStartTimeHint()
    setTooltip()
  }

  /**
   * When the selection is empty, the date and time are still set, but the rates flag and the
   * header are left untouched.
   */
  private fun initPickup() {
    setTodayAsSelectedOrFirstPossible()
    pickupDateTime.selectedTime = getSelectedTimeOrCurrentTime()

    setDateTimeData()

    // Single Item specific
    contractAndSelectionHelper.getSelected().firstOrNull()?.let { selected ->
      areRatesUnavailableDueToPickup =
        areRatesUnavailableDueToPickup(selected.quantityReturned.value, selected)
      // The header pairs the selected item with the quantity label text. postValue delivers it
      // later on the main thread.
      headerDataEvent.postValue(Pair(selected, textProvider.getQuantityLabelText()))
    }
  }

  /**
   * This exposes the base class's costNotIncreased check to callers outside the view model.
   */
  fun checkEstimatedCostNotChanged(): Boolean {
    return costNotIncreased()
  }

  /**
   * The positional arguments after the contract id carry the cost and the quantities: on rent,
   * pending plus picked up, pending, and picked up. For example, 2 pending and 3 picked up give 5
   * for the combined figure.
   */
  fun getSubmissionData(): PickupRequestSubmissionViewData {
    // first() throws on an empty selection, unlike firstOrNull in initPickup, so one selected item
    // must exist.
    val item = contractAndSelectionHelper.getSelected().first()
    val contract = contractAndSelectionHelper.contract.value
    val equipments = listOf(item.mapToEquipmentForPickup())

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
      getEstimatedCostOrEmpty(),
      item.quantityOnRent,
      item.quantityPendingPickup + item.quantityPickedUp,
      item.quantityPendingPickup,
      item.quantityPickedUp,
      isPickupToday = getSubmissionDateTime()?.toLocalDate() == branchZoneTimeProvider.currentZonedDate(),
      pickupTimeAbbreviation = branchZoneTimeProvider.zoneDateTimeAbbreviation(
        getSubmissionDateTime()
      ),
      daysToReturn = daysToReturn()
    )
  }

  /**
   * When the base class marks the estimate unavailable, an empty string is returned instead of a
   * cost, so the request carries no figure.
   */
  private fun getEstimatedCostOrEmpty(): String {
    if (estimatedCostIsUnavailable) {
      return ""
    }
    return getEstimatedCost()
  }
}
