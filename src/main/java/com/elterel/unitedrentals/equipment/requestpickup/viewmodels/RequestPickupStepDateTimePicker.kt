/*
 * Abstract view model behind the pickup date and time step: it turns a picked day and time into a
 * validated selection, then derives the display texts, the estimated cost and the rate hints from
 * it. Most changes run through updateSelectedLeniency or onTimeSelected, which store the choice in
 * the shared helper, validate it in pickupDateTime (bounded by contract start when that applies),
 * then call setDateTimeData and setTooltip. The selected day lives in the helper and the chosen
 * time in pickupDateTime. The cached cost and the two unavailability flags live here, and
 * setTooltip reads them. Subclasses load data through initData and call the protected checks, such
 * as costNotIncreased, before moving on.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import com.elterel.unitedrentals.util.extensions.toCurrencyString

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

import kotlin.math.ceil

/**
 * Shared base for the pickup date/time step; subclasses supply initData and may override
 * setTooltip and onQuantityChanged.
 */
@Suppress("TooManyFunctions")
abstract class RequestPickupStepDateTimePicker(
    private val textProvider: RequestPickupTextProvider,
    private val branchZoneTimeProvider: ZonedTimeProvider,
    private val pickupDateTime: PickupDateTimeSelection,
    private val contractAndSelectionHelper: SelectedItemsHelper,
    private val dateFormatter: AppDateFormatter,
) : ViewModel() {

    companion object {
        /**
         * Used only to set the first value of lastSelectionDate.
         */
        private const val MAX_SELECTION_DAYS = 1002
    }

    /**
     * Filled by setContractStartTimeHint with postValue, which may be called off the main thread.
     */
    val contractStartTimeHintEvent = SingleLiveEvent<String>()
    val headerDataEvent = SingleLiveEvent<Pair<SchedulePickupListItem, String>>()
    /**
     * Computed once at construction from LocalDate.now(), the device's default zone, not the
     * branch zone used elsewhere.
     */
    val lastSelectionDate: MutableState<LocalDate> = mutableStateOf(
        LocalDate.now().plusDays(MAX_SELECTION_DAYS.toLong())
    )
    /**
     * Written by setPickupDateTextOnPicker; the time text and the two hint states below are
     * written by their own setters and read by the UI.
     */
    val selectedDateText: MutableState<String> = mutableStateOf("")
    val selectedTimeText: MutableState<String> = mutableStateOf("")
    val tooltipHintState: MutableState<String> = mutableStateOf("")
    val ratesUnavailableHintState: MutableState<String> = mutableStateOf("")
    /**
     * Shared flow with no replay: a value emitted while no one collects is lost.
     */
    private val _changeStepEnabledEvent = MutableSharedFlow<Boolean>()
    val changeStepEnabledEvent = _changeStepEnabledEvent.asSharedFlow()
    /**
     * Starts as true; as a StateFlow it holds only the latest value and skips repeats of an equal
     * value.
     */
    private val _areRatesAvailableEvent = MutableStateFlow(true)
    val areRatesAvailableEvent = _areRatesAvailableEvent.asStateFlow()
    private val _costIncreasedDialogEvent = MutableSharedFlow<Unit>()
    val costIncreasedDialogEvent = _costIncreasedDialogEvent.asSharedFlow()
    /**
     * Null when no cost is known or when rates are unavailable; it is only written through
     * setEstimatedCost.
     */
    private var _estimatedCost: Double? = null
    /**
     * When true, getEstimatedCost returns an empty string and checkIsCostNotChanged never reports
     * a change.
     */
    protected var estimatedCostIsUnavailable: Boolean = false
    protected var areRatesUnavailableDueToPickup: Boolean = false

    abstract fun initData()

    /**
     * Posts nothing when the helper has no formatted contract start. Otherwise it posts two bullet
     * lines: the start time, then the time zone hint.
     */
    protected fun setContractStartTimeHint() {
        contractAndSelectionHelper.getContractStartTimeFormatted()?.let {
            val text = " • ${textProvider.getContractStartText()} $it\n" +
                " • ${textProvider.getTimeZonesHintText()}"
            contractStartTimeHintEvent.postValue(text)
        }
    }

    /**
     * Counts whole calendar days and ignores the time of day. It counts from the contract start if
     * that is later than branch now, else from branch today. For example, a start three days ahead
     * and a pickup five days ahead give 2. It returns 0 when either the contract start or the
     * submission date-time is missing.
     */
    protected fun daysToReturn(): Int {
        val startDate = contractAndSelectionHelper.contractStartBranchDateTime
        val returnDate = getSubmissionDateTime()
        if (startDate != null && returnDate != null) {
            val currentDateTime = branchZoneTimeProvider.currentZonedDateTime()
            val startDateTimeOrCurrentDateTime = if (startDate.isAfter(currentDateTime)) {
                startDate
            } else {
                currentDateTime
            }
            return ChronoUnit.DAYS.between(
                startDateTimeOrCurrentDateTime.toLocalDate(),
                returnDate.toLocalDate()
            ).toInt()
        }
        return 0
    }

    /**
     * Resets both halves of the selection: the day kept in the helper and the date/time kept in
     * pickupDateTime.
     */
    protected fun clearSelectedDateTime() {
        contractAndSelectionHelper.selectedLeniency.value = null
        pickupDateTime.clearDateAndTime()
    }

    /**
     * Refreshes the date text first, then the time text; the time text returns early when no time
     * is chosen.
     */
    fun setDateTimeData() {
        setPickupDateTextOnPicker()
        setPickupTimeTextOnPicker()
    }

    /**
     * True only when a day is selected and it lies before the first available day or before branch
     * today, e.g. a day that has passed since it was chosen.
     */
    protected fun isSelectedLeniencyInvalidOnFuturePath(): Boolean {
        val selectedLeniency = contractAndSelectionHelper.selectedLeniency.value
        selectedLeniency?.let {
            val firstItemToday = contractAndSelectionHelper.allLeniency.firstOrNull()
            val isSelectedDayBeforeFirstDay = it.leniencyDay < firstItemToday?.leniencyDay
            val isSelectedDayBeforeToday = it.leniencyDay < branchZoneTimeProvider.currentZonedDate()
            if (isSelectedDayBeforeFirstDay || isSelectedDayBeforeToday) {
                return true
            }
        }
        return false
    }

    private fun isFirstLeniencyBeforeTomorrow(): Boolean {
        val firstLeniencyDay = contractAndSelectionHelper.allLeniency.first().leniencyDay
        return firstLeniencyDay <= branchZoneTimeProvider.currentZonedDate()
    }

    /**
     * The picker gives UTC epoch milliseconds, which are turned into a LocalDate; a null selection
     * leaves everything unchanged.
     */
    @Suppress("MagicNumber")
    fun onDateSelected(selectedDateTime: Long?) {
        if (selectedDateTime != null) {
            val selectedDate = selectedDateTime.toLocalDateFromUTC()
            updateSelectedLeniency(selectedDate)
        }
    }

    /**
     * The pair is hour then minute, and LocalTime.of rejects values out of range. The time is
     * validated against the selected day and, when it applies, the contract start, then texts and
     * tooltip are refreshed.
     */
    fun onTimeSelected(selectedTimePair: Pair<Int, Int>) {
        val selectedTime = LocalTime.of(selectedTimePair.first, selectedTimePair.second)
        pickupDateTime.validateDateAndTime(
            contractAndSelectionHelper.selectedLeniency.value?.leniencyDay,
            selectedTime,
            setContractToValidateTime()
        )
        setDateTimeData()
        setTooltip()
    }

    /**
     * Does nothing once a day is selected. It prefers branch today if today is in the list,
     * otherwise the first listed day. An empty list is first filled with offline entries; if it is
     * still empty, nothing gets selected.
     */
    @Suppress("ComplexMethod")
    fun setTodayAsSelectedOrFirstPossible() {
        if (contractAndSelectionHelper.selectedLeniency.value == null) {
            val currentDate = branchZoneTimeProvider.currentZonedDate()
            val isTodayPossible =
                contractAndSelectionHelper.allLeniency.firstOrNull { it.leniencyDay.isEqual(currentDate) }
            if (isTodayPossible != null) {
                updateSelectedLeniency(currentDate)
            } else {
                if (contractAndSelectionHelper.allLeniency.isEmpty()) {
                    contractAndSelectionHelper.createOfflineLeniency()
                }

                contractAndSelectionHelper.allLeniency.firstOrNull()?.leniencyDay?.let {
                    updateSelectedLeniency(it)
                }
            }
        }
    }

    /**
     * Keeps the current time (selected, then temporary, then current or contract start) while the
     * day changes, so validation may move that time to fit the new day. If the helper cannot
     * select the given day, it falls back to today or the first possible day.
     */
    private fun updateSelectedLeniency(selectedDate: LocalDate, checkOnSubmit: Boolean = false) {
        contractAndSelectionHelper.setSelectedLeniencyDate(selectedDate)
        if (contractAndSelectionHelper.selectedLeniency.value == null) {
            setTodayAsSelectedOrFirstPossible()
        }
        pickupDateTime.validateDateAndTime(
            contractAndSelectionHelper.selectedLeniency.value?.leniencyDay,
            selectedTime = getSelectedTimeOrCurrentTime(),
            setContractToValidateTime()
        )
        setDateTimeData()
        setTooltip()
    }

    /**
     * Returns the contract start only when the helper reports it lies in the future or later
     * today; otherwise validation runs with no contract bound.
     */
    protected fun setContractToValidateTime(): ZonedDateTime? {
        return if (shouldSetContractDateForDifferentPath()) {
            contractAndSelectionHelper.contractStartBranchDateTime
        } else {
            null
        }
    }

    private fun shouldSetContractDateForDifferentPath(): Boolean {
        return isContractStartFutureOrTodayAfterCurrentTime()
    }

    private fun isContractStartFutureOrTodayAfterCurrentTime(): Boolean {
        return contractAndSelectionHelper.isContractStartFutureOrTodayAfterCurrentTime()
    }

    fun getSelectedTime() = getSelectedTimeOrCurrentTime()

    /**
     * Reads through the helper on each access, so it always shows the current selection.
     */
    val selectedLeniency: RateCalendarListItem?
        get() = contractAndSelectionHelper.selectedLeniency.value

    /**
     * Order of choice: the confirmed time, then the temporary time, then the time part of the
     * later of contract start and branch now. With neither time set and the contract starting at
     * 14:00 later today, this gives 14:00.
     */
    fun getSelectedTimeOrCurrentTime(): LocalTime {
        return if (pickupDateTime.selectedTime != null) {
            pickupDateTime.selectedTime!!
        } else if (pickupDateTime.selectedTime == null && pickupDateTime.tmpTime != null) {
            pickupDateTime.tmpTime!!
        } else {
            getCurrentDateTimeOrContractStartTime().toLocalTime()
        }
    }

    /**
     * Contract start wins only when strictly after branch now; otherwise branch now, both as local
     * date-times in the branch zone.
     */
    protected fun getCurrentDateTimeOrContractStartTime(): LocalDateTime {
        val contractStartBranchDateTime = contractAndSelectionHelper.contractStartBranchDateTime
        return if (contractStartBranchDateTime != null && contractStartBranchDateTime
            .isAfter(branchZoneTimeProvider.currentZonedDateTime())
        ) {
            contractStartBranchDateTime.toLocalDateTime()
        } else {
            branchZoneTimeProvider.currentZonedDateTime().toLocalDateTime()
        }
    }

    protected fun getSubmissionDateTime() = pickupDateTime.selectedDateTime

    /**
     * A missing day is passed to the formatter as null; its output is used as is.
     */
    private fun setPickupDateTextOnPicker() {
        selectedDateText.value = dateFormatter.formatDate(
            contractAndSelectionHelper.selectedLeniency.value?.leniencyDay,
            SharedDateTimeFormat.DATE_ONLY_LONG
        )
    }

    /**
     * Keeps the earlier text when no time is chosen at all. The zone abbreviation needs a full
     * date-time, so when no validated date-time exists the time is paired with the first listed
     * day, or with today or the contract start date if the list is empty.
     */
    protected fun setPickupTimeTextOnPicker() {
        val selectedTime = pickupDateTime.selectedTime ?: pickupDateTime.tmpTime ?: return

        val selectedTimeDateTime = pickupDateTime.selectedDateTime
        val firstAvailableDate = if (contractAndSelectionHelper.allLeniency.any()) {
            contractAndSelectionHelper.allLeniency.first().leniencyDay
        } else {
            getCurrentDateTimeOrContractStartTime().toLocalDate()
        }

        val dateTimeForAbbreviation = selectedTimeDateTime ?: LocalDateTime.of(firstAvailableDate, selectedTime)
        val zoneDateTimeAbbreviation = branchZoneTimeProvider.zoneDateTimeAbbreviation(dateTimeForAbbreviation)
        val timeFormatted = pickupDateTime.timeFormatted(selectedTime)

        // The formatted time and the zone abbreviation are joined by one space.
        selectedTimeText.value = String.format(
            "%s %s",
            timeFormatted,
            zoneDateTimeAbbreviation
        )
    }

    /**
     * Emits in a coroutine so that non-suspending callers can publish.
     */
    protected fun publishStepChangeEvent(value: Boolean) {
        viewModelScope.launch {
            _changeStepEnabledEvent.emit(value)
        }
    }

    /**
     * Without the rates permission it always passes. Otherwise the cost is saved before the
     * date/time re-checks run, because those checks can move the selection and recompute the cost
     * through setTooltip. Any difference then counts as a change.
     */
    protected fun costNotIncreased(): Boolean {
        if (!contractAndSelectionHelper.hasDisplayRatesPermission()) {
            return true
        }
        val costBeforeCheckDateTime = _estimatedCost
        checkDateAndTimeChange()
        return checkIsCostNotChanged(costBeforeCheckDateTime)
    }

    /**
     * The date is checked first. The time check is forced only when the caller asks for it and the
     * date was actually moved to today; otherwise the time is re-applied only when validation
     * changes it.
     */
    protected fun checkDateAndTimeChange(forceTimeChange: Boolean = false) {
        val dateChanged = checkDateChanged()
        checkTimeChanged(forceTimeChange.and(dateChanged))
    }

    /**
     * Any difference, up or down, including null versus a value, opens the dialog, unless the cost
     * is flagged unavailable. The selection is then moved to branch today and false is returned so
     * the caller stops.
     */
    private fun checkIsCostNotChanged(costBeforeCheckDateTime: Double?): Boolean {
        return if (costBeforeCheckDateTime != _estimatedCost && !estimatedCostIsUnavailable) {
            viewModelScope.launch {
                _costIncreasedDialogEvent.emit(Unit)
            }
            updateSelectedLeniency(branchZoneTimeProvider.currentZonedDate())
            false
        } else {
            true
        }
    }

    /**
     * Asks pickupDateTime for the nearest valid time for the selected day and contract bound. When
     * it differs from the stored time, or a change is forced, onTimeSelected applies it and
     * refreshes texts and tooltip.
     */
    private fun checkTimeChanged(forceChange: Boolean = false) {
        val selectedTime = LocalDateTime.of(
            contractAndSelectionHelper.selectedLeniency.value?.leniencyDay,
            pickupDateTime.selectedTime
        )
        val validTime = pickupDateTime.getValidTime(selectedTime, setContractToValidateTime())
        if (validTime != pickupDateTime.selectedTime || forceChange) {
            onTimeSelected(Pair(validTime.hour, validTime.minute))
        }
    }

    /**
     * A selected day of today or earlier in the branch zone is replaced by today, which also
     * re-validates the time. For example, a day picked yesterday and submitted after midnight gets
     * moved. It returns whether that happened.
     */
    private fun checkDateChanged(): Boolean {
        val currentDate = branchZoneTimeProvider.currentZonedDate()
        val selectedDate =
            contractAndSelectionHelper.selectedLeniency.value?.leniencyDay
        if (selectedDate != null && selectedDate <= currentDate) {
            updateSelectedLeniency(currentDate, true)
            return true
        }
        return false
    }

    /**
     * Branch order matters. Pickup-caused unavailability comes first, then a failed rate fetch,
     * then a partly returned bulk item; each clears the tooltip and marks the cost unavailable.
     * Only the last branch recomputes the cost and may show the price tooltip.
     */
    protected open fun setTooltip() {
        if (!contractAndSelectionHelper.hasDisplayRatesPermission()) {
            return
        }
        when {
            areRatesUnavailableDueToPickup -> {
                setRatesUnavailableHint(selectUnavailableRatesText())
                setTooltipHint("")
                setEstimatedCost(null, true)
            }
            contractAndSelectionHelper.isRatesFailed.value -> {
                setRatesUnavailableHint(textProvider.getRatesUnavailableDueToTechnicalReasonPickupText())
                setTooltipHint("")
                setEstimatedCost(null, true)
            }
            isQuantityDisableCost() -> {
                setRatesUnavailableHint(selectUnavailableRatesText())
                setTooltipHint("")
                setEstimatedCost(null, true)
            }
            else -> {
                // Coming back from an unavailable state, the date and time texts are refreshed
                // before the cost is set again.
                if (estimatedCostIsUnavailable && !isQuantityDisableCost()) {
                    setDateTimeData()
                }
                setEstimatedCost(calculatingEstimatedCost(), false)
                val costDiff = calculatePriceDiff(selectedLeniency)
                val hintValue = when {
                    canShowTooltip(costDiff) -> tooltipTextValue(costDiff)
                    else -> ""
                }
                setRatesUnavailableHint("")
                setTooltipHint(hintValue)
            }
        }
    }

    /**
     * All four must hold: the bulk item is fully returned, the time is past contract start, the
     * price goes up, and the data is not offline.
     */
    private fun canShowTooltip(priceDiff: Double): Boolean {
        return canShowTooltipByBulk() &&
            canShowTooltipByTime() && canShowTooltipByPrice(priceDiff) && !isOfflineData()
    }

    /**
     * Uses the non-short-circuit or, so both sides are always evaluated. It is true for a positive
     * difference or when no day is selected.
     */
    private fun canShowTooltipByPrice(priceDiff: Double): Boolean {
        return (priceDiff > 0) or (contractAndSelectionHelper.selectedLeniency.value == null)
    }

    /**
     * False when nothing is selected; a non-bulk item always passes, and a bulk item passes only
     * when its full quantity is returned.
     */
    private fun canShowTooltipByBulk(): Boolean {
        return contractAndSelectionHelper.getSelected().firstOrNull()?.let {
            !it.bulkItem || it.quantityReturned.value == it.quantityOfFullReturn()
        } ?: false
    }

    private fun canShowTooltipByTime(): Boolean {
        return isSelectedTimeAfterStartContractTimeAndCanBeChanged()
    }

    /**
     * Picking at or before the contract start time of day selects the lower earlier price in
     * calculatingEstimatedCost.
     */
    protected fun showLowerPriceByTime(): Boolean {
        return isSelectedTimeBeforeOrEqualStartContractTime()
    }

    /**
     * With no selection, the data is treated as online.
     */
    protected fun isOfflineData(): Boolean {
        return (
            contractAndSelectionHelper.selectedLeniency.value
            )?.isOfflineData ?: false
    }

    /**
     * Both prices are rounded up before subtracting: 105.2 and 99.9 give 106 − 100 = 6. When
     * either price is missing the result is 0, which fails the price check unless no day is
     * selected.
     */
    private fun calculatePriceDiff(leniencyDay: RateCalendarListItem?): Double {
        return if (leniencyDay?.price != null && leniencyDay.priceBefore != null) {
            ceil(leniencyDay.price!!) - ceil(leniencyDay.priceBefore!!)
        } else {
            0.0
        }
    }

    /**
     * With no selection, the text carries no amount. Otherwise the difference is formatted in the
     * contract currency, with a different wording when the helper reports a future contract on the
     * selected day.
     */
    private fun tooltipTextValue(costValue: Double): String {
        return if (contractAndSelectionHelper.selectedLeniency.value == null) {
            textProvider.getRatesScheduleText()
        } else {
            if (isContractFutureAndDayIsEqualSelectedDay()) {
                textProvider.getRatesScheduleTextWithoutOrBeforePhrase(
                    currencyValue = costValue.toCurrencyString(true, contractAndSelectionHelper.contract.value?.currency)
                )
            } else {
                textProvider.getRatesScheduleText(
                    currencyValue = costValue.toCurrencyString(true, contractAndSelectionHelper.contract.value?.currency)
                )
            }
        }
    }

    private fun isContractFutureAndDayIsEqualSelectedDay(): Boolean {
        return contractAndSelectionHelper.isContractFutureAndDayIsEqualSelectedDay(
            selectedLeniency?.leniencyDay
        )
    }

    /**
     * False without a contract start. Only times of day are compared, so the day does not matter
     * here, and on branch today the opening check must also pass.
     */
    @Suppress("MagicNumber")
    private fun isSelectedTimeAfterStartContractTimeAndCanBeChanged(): Boolean {
        return if (contractAndSelectionHelper.contractStartBranchDateTime == null) {
            false
        } else {
            val selectedTime = getSelectedTimeOrCurrentTime()
            selectedTime.isAfter(contractAndSelectionHelper.contractStartBranchDateTime?.toLocalTime()) &&
                isBranchOpeningTimeValid(selectedLeniency?.leniencyDay)
        }
    }

    /**
     * Only on branch today does this require the contract start time of day to still be ahead of
     * branch now; any other day passes. The caller checks first that a contract start exists.
     */
    private fun isBranchOpeningTimeValid(selectedDate: LocalDate?): Boolean {
        val currentDate = branchZoneTimeProvider.currentZonedDate()
        val currentTime = branchZoneTimeProvider.currentZonedTime()
        if (selectedDate == currentDate) {
            return contractAndSelectionHelper.contractStartBranchDateTime!!.toLocalTime().isAfter(currentTime)
        }
        return true
    }

    /**
     * Inclusive: a time equal to the contract start time of day counts as before. With no contract
     * start it returns false.
     */
    private fun isSelectedTimeBeforeOrEqualStartContractTime(): Boolean {
        return if (contractAndSelectionHelper.contractStartBranchDateTime == null) {
            false
        } else {
            val selectedTime = getSelectedTimeOrCurrentTime()
            !selectedTime.isAfter(contractAndSelectionHelper.contractStartBranchDateTime!!.toLocalTime())
        }
    }

    /**
     * Empty when no cost is cached or when the cost is flagged unavailable; otherwise it is
     * formatted in the contract currency.
     */
    fun getEstimatedCost(): String {
        return _estimatedCost?.let {
            if (!estimatedCostIsUnavailable) {
                it.toCurrencyString(true, contractAndSelectionHelper.contract.value?.currency)
            } else {
                ""
            }
        } ?: ""
    }

    /**
     * Picks the earlier price when the time is at or before the contract start time of day, else
     * the regular price. For example, price 120 and earlier price 100 at 08:00, against a 09:00
     * start, give 100. It returns null when the chosen one of the two is missing.
     */
    private fun calculatingEstimatedCost(): Double? {
        contractAndSelectionHelper.selectedLeniency.value
        return if (selectedLeniency?.price != null ||
            selectedLeniency?.priceBefore != null
        ) {
            if (showLowerPriceByTime()) {
                selectedLeniency?.priceBefore
            } else {
                selectedLeniency?.price
            }
        } else {
            null
        }
    }

    /**
     * The unavailable flag wins: any value passed along with it is dropped.
     */
    fun setEstimatedCost(value: Double?, isEstimatedCostIsUnavailable: Boolean) {
        if (isEstimatedCostIsUnavailable) {
            _estimatedCost = null
            estimatedCostIsUnavailable = true
        } else {
            _estimatedCost = value
            estimatedCostIsUnavailable = false
        }
    }

    /**
     * True only for a bulk item with fewer units returned than its full return quantity.
     */
    fun isQuantityDisableCost(): Boolean {
        return contractAndSelectionHelper.getSelected().firstOrNull()?.let {
            it.bulkItem && it.quantityReturned.value!! < it.quantityOfFullReturn()
        } ?: false
    }

    /**
     * The pickup-specific text needs both a selected item and the pickup flag; otherwise the
     * generic unavailable text is used.
     */
    protected fun selectUnavailableRatesText(): String {
        return if (contractAndSelectionHelper.getSelected().firstOrNull() != null &&
            areRatesUnavailableDueToPickup
        ) {
            textProvider.getRatesUnavailableDueToPickupText()
        } else {
            textProvider.getRatesUnavailableText()
        }
    }

    @Suppress("ComplexCondition")
    fun areRatesUnavailableDueToPickup(itemQuantity: Int, selectedItem: SchedulePickupListItem): Boolean {
        // Only items that already have valid picked-up or pending-pickup quantities count
        val hasPickups = !(
            selectedItem.quantityPickedUp == 0 && selectedItem.quantityPendingPickup == 0 ||
                selectedItem.quantityPickedUp < 0 || selectedItem.quantityPendingPickup < 0
            )
        // Example: 5 on rent, 2 picked up and 4 being returned gives 4 ≠ 7, so rates are
        // unavailable whenever pickups exist.
        val isPartialQuantity = itemQuantity != selectedItem.quantityOnRent + selectedItem.quantityPickedUp
        val areRatesUnavailable = hasPickups && isPartialQuantity
        // Side effect: this also marks the cost unavailable, not only returning the flag.
        if (areRatesUnavailable && !estimatedCostIsUnavailable) {
            setEstimatedCost(null, true)
        }
        return areRatesUnavailable
    }

    protected fun setRatesUnavailableHint(value: String) {
        ratesUnavailableHintState.value = value
    }

    protected fun setTooltipHint(value: String) {
        tooltipHintState.value = value
    }

    /**
     * Recomputes both flags from the first selected item's returned quantity and publishes whether
     * rates are available. When they are, and the selection holds offline data, the same day is
     * selected again so validation and texts run again. The tooltip is always rebuilt.
     */
    open fun onQuantityChanged(value: Int) {
        contractAndSelectionHelper.getSelected().firstOrNull()?.let {
            areRatesUnavailableDueToPickup = areRatesUnavailableDueToPickup(it.quantityReturned.value, it)
            estimatedCostIsUnavailable = isQuantityDisableCost()
            publishRatesAvailableEvent(!areRatesUnavailableDueToPickup && !estimatedCostIsUnavailable)
            if (!areRatesUnavailableDueToPickup && !estimatedCostIsUnavailable) {
                if (contractAndSelectionHelper.selectedLeniency.value?.isOfflineData == true) {
                    updateSelectedLeniency((contractAndSelectionHelper.selectedLeniency.value as RateCalendarListItem).leniencyDay)
                }
            }
        }
        setTooltip()
    }

    /**
     * Any non-null error marks the rates as failed and null clears that, so the next setTooltip
     * picks the matching branch.
     */
    fun setRatesFetchingError(value: ReportableErrorViewData?) {
        contractAndSelectionHelper.isRatesFailed.value = value != null
        setTooltip()
    }

    /**
     * Side effect: this writes into the shared selection, not only returning a value. It uses the
     * given date, or the selected day when none is given, and returns the time part of the
     * validated date-time, or null if validation leaves none.
     */
    fun validatedTime(time: LocalTime, date: LocalDate?): LocalTime? {
        pickupDateTime.validateDateAndTime(
            date
                ?: contractAndSelectionHelper.selectedLeniency.value?.leniencyDay,
            time,
            setContractToValidateTime()
        )
        return pickupDateTime.selectedDateTime?.toLocalTime()
    }

    /**
     * An equal value is not sent to collectors again, because StateFlow skips repeats of an equal
     * value.
     */
    protected fun publishRatesAvailableEvent(value: Boolean) {
        _areRatesAvailableEvent.value = value
    }
}
