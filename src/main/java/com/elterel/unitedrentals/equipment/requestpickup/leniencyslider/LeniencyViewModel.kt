/*
 * Drives a scrolling rate calendar for one transaction: it loads the transaction, works out the
 * contract start date and time in the branch time zone, and exposes a window of daily leniency
 * rates as state flows, each with selection and price-visibility flags. initLeniencyRates fetches
 * the transaction, sets the contract time, fills the list with loading placeholders and then loads
 * real rates. Those come either through an attached LeniencyRatesManager, whose ratesState is
 * collected after setLeniencyDataSource, or directly from the model. Loaded rates are kept in
 * allLeniencyRates, and filterAndDisplayRates cuts a window around a date into _filteredRates.
 * onRateSelected then marks one day, decides which neighbors and continuous groups show their
 * print and pick-up prices, and revalidates the chosen time.
 */
package com.elterel.unitedrentals.equipment.requestpickup.leniencyslider

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toLocalDateTime
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlin.time.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Holds the slider state for one transaction at a time. currentTransaction, allLeniencyRates and
 * the values waiting to be restored are plain fields, shared by the coroutines this class launches
 * in viewModelScope.
 */
class LeniencyViewModel(
    private val model: LeniencyModel,
    private val branchZoneTimeProvider: ZonedTimeProvider,
    internal val dateFormatter: AppDateFormatter,
    private val errorMapper: KmpErrorMapper
) : ViewModel() {

    /**
     * The window of items shown in the slider. Each recomputation replaces the list with new
     * LeniencyItem instances, and selection code then changes their Compose states in place.
     */
    private val _filteredRates = MutableStateFlow<List<LeniencyItem>>(emptyList())
    val filteredRates: StateFlow<List<LeniencyItem>> = _filteredRates.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Emits pairs of (index in filteredRates, afterReload). Replay of one gives a collector that
     * subscribes late the last request, and dropping the oldest buffered value means emit never
     * suspends.
     */
    private val _scrollToSelectedItem = MutableSharedFlow<Pair<Int, Boolean>>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val scrollToSelectedItem: SharedFlow<Pair<Int, Boolean>> = _scrollToSelectedItem.asSharedFlow()
    /**
     * Time of day picked by the user, or null after clearSelectedItem. It is always written
     * through validateTimeBeforeSet, so it can differ from the requested value.
     */
    private val _selectedTime = MutableStateFlow<LocalTime?>(null)
    val selectedTime: StateFlow<LocalTime?> = _selectedTime.asStateFlow()

    private val _selectedRateItem = MutableStateFlow<RateCalendarListItem?>(null)
    val selectedRateItem: StateFlow<RateCalendarListItem?> = _selectedRateItem.asStateFlow()

    /**
     * Starts as the device zone and is replaced by the branch zone in initializeContractStartTime.
     * zoneDateTimeAbbreviation reads it, so any abbreviation built before that point uses the
     * device zone.
     */
    private var timeZone: TimeZone = TimeZone.currentSystemDefault()

    /**
     * Formatted form of the selected time. Its initial value formats the provider's current time
     * before any selection exists, and Eagerly keeps the mapping active for the whole life of the
     * view model.
     */
    val formattedSelectedTime = _selectedTime
        .map { time ->
            dateFormatter.formatTime(time, SharedDateTimeFormat.TIME_ONLY)
        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            dateFormatter.formatTime(
                branchZoneTimeProvider.currentZonedTime(),
                SharedDateTimeFormat.TIME_ONLY
            )
        )

    // Contract start time (for determining if the selected time is before contract start)
    private val _contractStartTime = MutableStateFlow<LocalTime?>(null)
    val contractStartTime: StateFlow<LocalTime?> = _contractStartTime.asStateFlow()

    private val _formattedContractStartTime = MutableStateFlow("")
    val formattedContractStartTime: StateFlow<String> = _formattedContractStartTime.asStateFlow()

    private val _timeZoneAbbreviation = MutableStateFlow("")
    val timeZoneAbbreviation: StateFlow<String> = _timeZoneAbbreviation.asStateFlow()

    private val _isBeforeContractTime = MutableStateFlow(false)
    val isBeforeContractTime: StateFlow<Boolean> = _isBeforeContractTime.asStateFlow()

    /**
     * Last leniency day of the most recent non-empty rate list. Until then it is today on the
     * device clock, not the branch clock.
     */
    private val _maxRatesDate = MutableStateFlow<LocalDate>(LocalDate.now())
    val maxRatesDate: StateFlow<LocalDate> = _maxRatesDate.asStateFlow()

    /**
     * Branch-local current date and time, read once at construction. It is refreshed only in
     * initializeContractStartTime, after the provider has been moved to the branch zone.
     */
    private val _currentBranchDateTime = MutableStateFlow(
        branchZoneTimeProvider.currentZonedDateTime().toLocalDateTime()
    )
    val currentBranchDateTime: StateFlow<LocalDateTime> = _currentBranchDateTime.asStateFlow()

    /**
     * Full rate list from the last successful load. filterAndDisplayRates slices it, and
     * onMonthSelected and getLastLeniencyDay-style lookups search it.
     */
    private var allLeniencyRates: List<RateCalendarListItem> = emptyList()
    /**
     * Optional hook that may adjust a time for a given date. A null result keeps the requested
     * time unchanged.
     */
    private var timeValidationFunction: ((LocalTime, LocalDate?) -> LocalTime?)? = null

    internal var currentTransaction: Transaction? = null
    /**
     * Contract start in branch-local time. Its date moves the first shown day later when the
     * contract starts after branch today.
     */
    var contractStartDate: LocalDateTime? = null
        private set

    /**
     * When set, rates come from this manager and its ratesState. When null, initLeniencyRatesOnly
     * asks the model directly.
     */
    private var leniencyRatesManager: LeniencyRatesManager? = null

    private val _errorState = MutableStateFlow<ReportableErrorViewData?>(null)
    val errorState: StateFlow<ReportableErrorViewData?> = _errorState.asStateFlow()

    /**
     * When false, a list of mock days replaces real rates, and emissions from the manager's
     * ratesState are ignored.
     */
    internal var areRatesAvailable = true

    // Has to be set before initializing the rates in case we are loading a calendar for a full month
    private var isInFullMonthCalendarMode = false

    /**
     * Size of the window on each side of the anchor date: up to this many days before it and one
     * more than this from it onward. It is also the number of loading placeholders. The default is
     * 28; full-month mode sets 40.
     */
    private var ratesCount = 7 * 4
    /**
     * Besides the larger window, full-month mode skips continuous-group price hiding. It also lets
     * continuous days show a price on the first day of each month.
     */
    fun setFullMonthCalendarMode() {
        ratesCount = 40
        isInFullMonthCalendarMode = true
    }

    /**
     * Loads the transaction and initializes leniency rates, reporting an error if it is not found
     */
    fun initLeniencyRates(
        transactionId: String,
        areRatesAvailable: Boolean = true,
        selectedItem: RateCalendarListItem? = null,
        selectedTime: LocalTime? = null,
    ) {
        // Held until they are used once. autoSelectFirstItem consumes the day and
        // initializeContractStartTime consumes the time, so a reopened slider can return to an
        // earlier choice.
        this.previouslySelectedRate = selectedItem
        this.previouslySelectedTime = selectedTime
        // Loading is raised before the coroutine starts, so observers see it at once. The
        // missing-transaction path lowers it again in handleLeniencyRatesError.
        _isLoading.value = true
        viewModelScope.launch {
            val transaction = model.getTransaction(transactionId)
            if (transaction == null) {
                handleLeniencyRatesError(InvalidDataException("No transaction"))
                return@launch
            }

            // Contract time is initialized first because it sets timeZone and contractStartDate.
            // The start day of the placeholders and of the mock list both depend on
            // contractStartDate.
            currentTransaction = transaction
            // First initialize contract start time
            initializeContractStartTime()

            // Then initialize with loading placeholders
            initRatesWithLoadingPlaceholders()

            // Finally load actual rates
            initLeniencyRatesOnly(areRatesAvailable)
        }
    }

    /**
     * Day to restore. autoSelectFirstItem selects it only if it is in the window and then clears
     * it. While it is still set, handleLeniencyRatesSuccess uses it as the window anchor.
     */
    private var previouslySelectedRate: RateCalendarListItem? = null

    /**
     * Time to restore, used once by initializeContractStartTime.
     */
    private var previouslySelectedTime: LocalTime? = null

    /**
     * Does nothing if any items are already shown, so placeholders never overwrite loaded rates.
     * Example: with ratesCount 28 and a contract starting three days from branch today, 28 loading
     * days starting on that day are shown. The day to restore is then selected if it is among
     * them; otherwise the first day is selected.
     */
    private fun initRatesWithLoadingPlaceholders() {
        if (filteredRates.value.any()) return
        val currentDate = branchZoneTimeProvider.currentZonedDateTime().toLocalDate()
        val startDate =
            // Start from current day or maybe later if contract start date is in the future
            maxOf(currentDate, getContractStartDate() ?: currentDate)
        // Create loading placeholder items for the rate calendar list
        val loadingItems = createLoadingPlaceholders(startDate)
        // Update the filtered rates immediately
        _filteredRates.value = mapToRateItems(loadingItems)
        autoSelectFirstItem()
    }

    /**
     * Recomputes the start day, then either shows mock days when rates are unavailable or fetches
     * real rates through the manager or the model. setRatesAvailableEvent also calls it when
     * availability changes.
     */
    internal fun initLeniencyRatesOnly(areRatesAvailable: Boolean) {
        this.areRatesAvailable = areRatesAvailable
        viewModelScope.launch {
            val transaction = currentTransaction ?: return@launch
            val currentDate =
                branchZoneTimeProvider
                    .currentZonedDateTime()
                    .toLocalDate()
            val startDate =
                // Start from current day or maybe later if contract start date is in the future
                maxOf(currentDate, getContractStartDate() ?: currentDate)
            // Mock days are shown at once, but the manager is still asked to load real rates when
            // it has neither data nor a load running. The real rates are then ready if
            // availability returns.
            if (!areRatesAvailable) {
                val listData = createEmptyList(transaction.id, startDate)
                handleLeniencyRatesSuccess(listData)
                _isLoading.value = false
                if (leniencyRatesManager != null) {
                    val viewData = leniencyRatesManager?.getViewDataForTransaction(transaction.id)
                    val isLoading =
                        leniencyRatesManager?.isLoadingForTransaction(transaction.id) ?: false
                    if (viewData == null && !isLoading) {
                        leniencyRatesManager?.loadRates(listOf(transaction))
                    }
                }
                return@launch
            }

            if (leniencyRatesManager != null) {
                initLeniencyRatesFromDataSource(transactionId = transaction.id)
            } else {
                // Fallback: load the rates directly from the model
                val result = model.leniencyRates(transaction)
                // A successful Result reaches only the success handler and a failed one only the
                // error handler. The loading flag is cleared in both cases.
                result.onSuccess { listData ->
                    handleLeniencyRatesSuccess(listData)
                }

                result.exceptionOrNull()?.let { error ->
                    handleLeniencyRatesError(error)
                }
                _isLoading.value = false
            }
        }
    }

    /**
     * Sets the rates manager and starts collecting its rates
     */
    fun setLeniencyDataSource(dataSource: LeniencyRatesManager) {
        // Collection starts immediately, so this must be called before the manager's updates are
        // expected to drive the list. Each call starts another collector.
        leniencyRatesManager = dataSource
        collectRates()
    }

    // Sets the function used to validate the selected time
    fun setTimeValidationFunction(validateTime: (LocalTime, LocalDate?) -> LocalTime?) {
        this.timeValidationFunction = validateTime
    }

    /**
     * Re-initializes only when availability actually differs from the current flag and a day is
     * already selected. A first emission that arrives before any selection is ignored.
     */
    fun setRatesAvailableEvent(ratesAvailableState: StateFlow<Boolean>) {
        viewModelScope.launch {
            ratesAvailableState.collect { isAvailable ->
                if (this@LeniencyViewModel.areRatesAvailable != isAvailable && selectedRateItem.value != null) {
                    initLeniencyRatesOnly(isAvailable)
                }
            }
        }
    }

    /**
     * Loads leniency rates for the transaction through the rates manager
     */
    private fun initLeniencyRatesFromDataSource(transactionId: String) {
        // Uses the manager's cached result when one is present and retries on a cached error. It
        // shows placeholders while a load is running, and otherwise starts a load whose result
        // arrives later through collectRates.
        viewModelScope.launch {
            // Get the ViewData for this transaction
            val viewData = leniencyRatesManager?.getViewDataForTransaction(transactionId)

            // Handle the ViewData based on its type
            if (viewData != null) {
                // A cached error is not shown. The manager's data and errors are cleared and a new
                // load is requested. currentTransaction must already be set here, which
                // initLeniencyRatesOnly checks before calling.
                val shouldRetry = viewData is RequestPickupActivityViewData.Error
                if (!shouldRetry) {
                    // Process the data based on its type
                    handleDataSourceViewData(viewData)
                } else {
                    leniencyRatesManager?.clear()
                    leniencyRatesManager?.clearErrors()
                    _isLoading.value = true
                    _errorState.value = null
                    leniencyRatesManager?.loadRates(listOf(currentTransaction!!))
                    _isLoading.value = false
                }
            } else {
                // If not available, check if it's loading
                val isLoading = leniencyRatesManager?.isLoadingForTransaction(transactionId) ?: false
                if (isLoading) {
                    _isLoading.value = true
                    initRatesWithLoadingPlaceholders()
                } else {
                    // Otherwise trigger a load
                    leniencyRatesManager?.loadRates(listOf(currentTransaction!!))
                }
            }
        }
    }

    /**
     * Collects all rates data
     */
    private fun collectRates() {
        // Returns without collecting when there is no manager or no ratesState. Each emission is a
        // map keyed by transaction id, and entries for other transactions are skipped.
        viewModelScope.launch {
            val manager = leniencyRatesManager ?: return@launch

            val ratesState = manager.ratesState ?: return@launch
            ratesState.collect { ratesMap ->
                if (!areRatesAvailable) {
                    return@collect
                }
                // Only take the ViewData for our current transaction
                currentTransaction?.let { transaction ->
                    val viewData = ratesMap[transaction.id]
                    if (viewData != null) {
                        // Process the ViewData based on its type
                        if (!areRatesAvailable) {
                            // if rates availability has changed, skip processing this update
                            // this ensures we only handle valid rates data
                            return@collect
                        }
                        handleDataSourceViewData(viewData)
                    }
                }
            }
        }
    }

    /**
     * Only success and error results change state. Any other view data type leaves both the list
     * and the loading flag as they are.
     */
    internal fun handleDataSourceViewData(viewData: RequestPickupActivityViewData) {
        when (viewData) {
            is RequestPickupActivityViewData.SuccessSingleRates -> {
                handleLeniencyRatesSuccess(viewData)
                _isLoading.value = false
            }

            is RequestPickupActivityViewData.Error -> {
                handleLeniencyRatesError(viewData.exception)
                _isLoading.value = false
            }

            else -> Unit
        }
    }

    /**
     * View data of other types is ignored. The window anchor is the day to restore, else the
     * current selection's day, else branch today. Example: with nothing to restore and 12 June
     * selected, the window is rebuilt around 12 June.
     */
    private fun handleLeniencyRatesSuccess(data: RequestPickupActivityViewData) {
        if (data is RequestPickupActivityViewData.SuccessSingleRates) {
            allLeniencyRates = data.rates
            // An empty rate list keeps the previous max date.
            data.rates.lastOrNull()?.let { _maxRatesDate.value = it.leniencyDay }

            val dateToDisplay =
                previouslySelectedRate?.leniencyDay
                    ?: selectedRateItem.value?.leniencyDay
                    ?: branchZoneTimeProvider
                        .currentZonedDateTime()
                        .toLocalDate()

            filterAndDisplayRates(dateToDisplay)

            // With a current selection and nothing to restore, the same day is selected again (or
            // the first item, if that day left the window) and scrolled to as a reload. Otherwise
            // the day to restore or the first item is picked.
            if (selectedRateItem.value != null && previouslySelectedRate == null) {
                autoSelectCurrent()
            } else {
                autoSelectFirstItem()
            }
        }
    }

    /**
     * Clears loading and publishes the mapped error. A pending day to restore is published as the
     * selection directly, without changing any list item's flags.
     */
    private fun handleLeniencyRatesError(exception: Throwable) {
        _isLoading.value = false
        _errorState.value =
            errorMapper.mapReportableErrorViewData(
                exception = exception
            )
        previouslySelectedRate?.let {
            _selectedRateItem.value = it
        }
    }

    /**
     * Takes a value in epoch milliseconds and reads its calendar day in UTC. Example:
     * 1000000000000 ms is 2001-09-09T01:46:40Z, so 9 September 2001 becomes the anchor.
     */
    fun reloadSlider(selectedDateMillis: Long) {
        val date =
            Instant
                .fromEpochMilliseconds(selectedDateMillis)
                .toLocalDateTime(
                    ZoneId.of(TimeZone.UTC.id)
                ).toLocalDate()

        reloadSliderInternal(date)
    }

    /**
     * Rebuilds the window from the date, then selects that day. If the day is not among the shown
     * rates, it selects the first shown item instead; an empty window selects nothing.
     */
    private fun reloadSliderInternal(startDate: LocalDate) {
        filterAndDisplayRates(startDate)

        // Select the item for the start date, or the first available one
        val firstItem =
            _filteredRates.value.firstOrNull { it.rate.leniencyDay == startDate }
                ?: _filteredRates.value.firstOrNull()
        firstItem?.let {
            onRateSelected(it.rate)
            scrollToSelectedPosition(afterReload = true)
        }
    }

    /**
     * Null until a load with at least one rate has succeeded.
     */
    fun getLastLeniencyDate(): LocalDate? = allLeniencyRates.lastOrNull()?.leniencyDay

    /**
     * Reads the selection from the items' Compose flags rather than from selectedRateItem, so it
     * is null when the selected day is outside the current window.
     */
    fun getSelectedDate(): LocalDate? = _filteredRates.value.firstOrNull { it.isSelected.value }?.rate?.leniencyDay

    /**
     * Returns the selected time first. If there is none, it falls back to the contract time, and
     * then to the device clock's current time.
     */
    fun getContractStartTime(): LocalTime = _selectedTime.value ?: _contractStartTime.value ?: LocalTime.now()

    private fun validateTimeBeforeSet(time: LocalTime): LocalTime {
        // The hook receives the selected day, which may be null, so it can judge the time against
        // that date.
        return timeValidationFunction?.invoke(time, getSelectedDate()) ?: time
    }

    fun updateContractStartTime(
        hour: Int,
        minute: Int,
    ) {
        // LocalTime.of throws for an hour outside 0..23 or a minute outside 0..59. The
        // before-contract flag is refreshed only once the contract time is known.
        val newTime = LocalTime.of(hour, minute)
        _selectedTime.value = validateTimeBeforeSet(newTime)
        _contractStartTime.value?.let { contractTime ->
            updateIsBeforeContractTime(contractTime)
        }
    }

    /**
     * Run after the selected day changes, because the hook now sees a different date. State
     * changes only when the validated time differs from the current one.
     */
    fun updateCurrentSelectedTime() {
        _selectedTime.value?.let { time ->
            val newTime = validateTimeBeforeSet(time)
            if (newTime != time) {
                _selectedTime.value = newTime
                _contractStartTime.value?.let { contractTime ->
                    updateIsBeforeContractTime(contractTime)
                }
            }
        }
    }

    /**
     * Example: with a contract at 09:00, a selected 09:00 gives true and 09:01 gives false.
     * Nothing changes while no time is selected.
     */
    private fun updateIsBeforeContractTime(contractTime: LocalTime) {
        val currentTime = _selectedTime.value
        if (currentTime != null) {
            // The selected time counts as before the contract time unless it is strictly after it
            val isAfterContract = currentTime.isAfter(contractTime)
            _isBeforeContractTime.value = !isAfterContract
        }
    }

    private fun initializeContractStartTime() {
        // Returns early, leaving the zone and every contract field untouched, when there is no
        // transaction or no start time.
        val transaction = currentTransaction ?: return
        val startDateTime = transaction.startDateTime ?: return

        // Use the branch timezone for the current time
        timeZone = currentTransaction?.branch?.timeZone ?: TimeZone.currentSystemDefault()
        // The provider must be moved to the branch zone before the reads below, so that the branch
        // current time and the abbreviation are branch-local.
        branchZoneTimeProvider.initZonedDateTime(ZoneId.of(this.timeZone.id))
        _currentBranchDateTime.value = branchZoneTimeProvider.currentZonedDateTime().toLocalDateTime()

        // Convert contract start time to branch timezone
        val startTime = startDateTime.toLocalDateTime(ZoneId.of(timeZone.id))
        val startTimeOnly = startTime.toLocalTime()

        setContractStartDate(startTime)
        setCurrentAbbreviation(branchZoneTimeProvider.currentZonedDateTime().toLocalDateTime())

        // A time to restore takes priority over the contract time. Both pass through the hook,
        // which on a first load may receive a null date because no item is selected yet.
        if (previouslySelectedTime != null) {
            _selectedTime.value = validateTimeBeforeSet(previouslySelectedTime!!)
            previouslySelectedTime = null
        } else {
            // Set initial time to contract start time if no previouslySelectedTime
            _selectedTime.value = validateTimeBeforeSet(startTimeOnly)
        }

        if (isInFullMonthCalendarMode) {
            // Full-month mode overrides either choice with the branch's current time, and this
            // value skips validation.
            _selectedTime.value = branchZoneTimeProvider.currentZonedTime()
        }
        _contractStartTime.value = startTimeOnly

        // Initialize isBeforeContractTime
        updateIsBeforeContractTime(startTimeOnly)
    }

    /**
     * Formats the contract start with TIME_ONLY and appends a space and the zone abbreviation for
     * that moment. The abbreviation therefore follows the offset that applies on the contract day.
     */
    private fun setContractStartDate(contractStartTime: LocalDateTime) {
        contractStartDate = contractStartTime
        val dateFormatted = dateFormatter.formatDate(contractStartTime, SharedDateTimeFormat.TIME_ONLY)
        val abbreviation = zoneDateTimeAbbreviation(contractStartTime)
        _formattedContractStartTime.value = "$dateFormatted $abbreviation"
    }

    /**
     * Uses the abbreviation for the given moment, so selecting a day on the other side of a
     * daylight-saving change can show a different one.
     */
    private fun setCurrentAbbreviation(dateTime: LocalDateTime) {
        _timeZoneAbbreviation.value = zoneDateTimeAbbreviation(dateTime)
    }

    /**
     * A day to restore wins once. It is selected only if present in the window and is cleared
     * either way, so later calls fall back to the first item.
     */
    private fun autoSelectFirstItem() {
        // If we have previously selected date, try to find that item first
        if (previouslySelectedRate != null) {
            val selectedRate = previouslySelectedRate!!
            val itemToSelect =
                _filteredRates.value.firstOrNull { it.rate.leniencyDay == selectedRate.leniencyDay }
            itemToSelect?.let {
                onRateSelected(it.rate)
                scrollToSelectedPosition()
            }
            previouslySelectedRate = null
            return
        }

        // Fallback to selecting the first available item
        val itemToSelect = _filteredRates.value.firstOrNull()
        itemToSelect?.let {
            onRateSelected(it.rate)
            scrollToSelectedPosition()
        }
    }

    /**
     * Keeps the current day selected after the window is rebuilt, falling back to the first item
     * if that day is gone. Does nothing when there is no selection.
     */
    private fun autoSelectCurrent() {
        val selectedRate = selectedRateItem.value ?: return
        val itemToSelect =
            _filteredRates.value.firstOrNull { it.rate.leniencyDay == selectedRate.leniencyDay }
                ?: _filteredRates.value.firstOrNull()
        itemToSelect?.let {
            onRateSelected(it.rate)
            scrollToSelectedPosition(afterReload = true)
        }
    }

    /**
     * Uses timeZone, so until a transaction has been initialized this returns the device zone's
     * abbreviation.
     */
    fun zoneDateTimeAbbreviation(date: LocalDateTime): String {
        val zoneDateTime = ZonedDateTime.of(date, ZoneId.of(timeZone.id))
        return dateFormatter.timeZoneAbbreviation(zoneDateTime)
    }

    /**
     * Marks the item whose day matches, then recomputes flags for single-type items. Next it shows
     * the selected prices, hides neighbor prices equal to them, and applies the continuous-group
     * rules. If the day is not in the window, only the item flags change; selectedRateItem, the
     * abbreviation and the time stay as they were.
     */
    fun onRateSelected(selectedRateItem: RateCalendarListItem) {
        val rates = _filteredRates.value

        var selectedIndex = -1
        rates.forEachIndexed { index, item ->
            val isSelected = item.rate.leniencyDay == selectedRateItem.leniencyDay
            item.isSelected.value = isSelected
            if (isSelected) {
                selectedIndex = index
            }

            // Update price visibility flags for print
            if (isSingle(item.rate)) {
                item.shouldShowPrice.value = calculateShouldShowPrice(item.rate, isSelected)
            }
            // Update price visibility flags for pick up
            if (isSingleBefore(item.rate)) {
                item.shouldShowPriceBefore.value =
                    calculateShouldShowPriceBefore(item.rate, isSelected)
            }
        }

        // Example: selected price 50.0, previous day 50.0, next day 60.0. The previous day's price
        // is hidden, and the next day and the selected day show theirs.
        if (selectedIndex != -1) {
            val selectedItem = rates[selectedIndex]
            val selectedPrice = selectedItem.rate.price
            val selectedPriceBefore = selectedItem.rate.priceBefore

            // Hide prices for the immediate neighbors if they have the same price
            val previousItem = rates.getOrNull(selectedIndex - 1)
            val nextItem = rates.getOrNull(selectedIndex + 1)

            // Hide neighbor prices if they're the same as the selected item
            previousItem?.let {
                it.shouldShowPrice.value =
                    it.rate.price != null &&
                    !it.rate.hidePrice &&
                    !it.rate.priceUnavailable &&
                    it.rate.price != selectedPrice

                it.shouldShowPriceBefore.value =
                    it.rate.priceBefore != null &&
                    !it.rate.hidePriceBefore &&
                    !it.rate.priceUnavailable &&
                    it.rate.priceBefore != selectedPriceBefore
            }

            nextItem?.let {
                it.shouldShowPrice.value =
                    it.rate.price != null &&
                    !it.rate.hidePrice &&
                    !it.rate.priceUnavailable &&
                    it.rate.price != selectedPrice

                it.shouldShowPriceBefore.value =
                    it.rate.priceBefore != null &&
                    !it.rate.hidePriceBefore &&
                    !it.rate.priceUnavailable &&
                    it.rate.priceBefore != selectedPriceBefore
            }

            // Set to true regardless of hidePrice, priceUnavailable or a null price on the
            // selected rate.
            selectedItem.shouldShowPrice.value = true
            selectedItem.shouldShowPriceBefore.value = true

            // Runs after the neighbor rules, so continuous items can have the flags set above
            // overridden by the group logic.
            updateContinuousGroupPrices(selectedIndex, selectedPrice, selectedPriceBefore)
            setCurrentAbbreviation(selectedRateItem.leniencyDay.atStartOfDay())

            _selectedRateItem.value = selectedRateItem
            // Revalidates the selected time against the newly selected date.
            updateCurrentSelectedTime()
        }
    }

    /**
     * Selects the first loaded day in the chosen month, rebuilds the window around it and returns
     * that month. If no loaded rate falls in the month, nothing changes and current is returned.
     */
    fun onMonthSelected(
        selectedMonth: YearMonth,
        current: YearMonth,
    ): YearMonth {
        allLeniencyRates
            .firstOrNull {
                it.leniencyDay.year == selectedMonth.year && it.leniencyDay.month == selectedMonth.month
            }?.let { rate ->
                onRateSelected(rate)
                reloadSliderInternal(rate.leniencyDay)
                return selectedMonth
            }
        return current
    }

    /**
     * Emission happens in a coroutine, so non-suspending callers can request a scroll. Nothing is
     * emitted when no item in the window is selected.
     */
    fun scrollToSelectedPosition(afterReload: Boolean = false) {
        viewModelScope.launch {
            val selectedDate = getSelectedDate()
            val selectedIndex = _filteredRates.value.indexOfFirst { it.rate.leniencyDay == selectedDate }
            if (selectedIndex >= 0) {
                _scrollToSelectedItem.emit(selectedIndex to afterReload)
            }
        }
    }

    /**
     * Filters the rates based on the start date
     * centering the rates around the selected date.
     */
    private fun filterAndDisplayRates(startDate: LocalDate?) {
        val currentDate = branchZoneTimeProvider.currentZonedDateTime().toLocalDate()

        val filterFromDate =
            startDate ?: run {
                currentDate
            }

        val candidatesAfterToday =
            allLeniencyRates.filter { rate ->
                !rate.leniencyDay.isBefore(currentDate)
            }

        val beforeSelectedStart = candidatesAfterToday.filter { it.leniencyDay.isBefore(filterFromDate) }
        val beforeList = beforeSelectedStart.takeLast(ratesCount)

        val afterOrEqualSelectedStart = candidatesAfterToday.filter { !it.leniencyDay.isBefore(filterFromDate) }
        val afterList = afterOrEqualSelectedStart.take(ratesCount + 1)

        val finalList = beforeList + afterList
        _filteredRates.value = mapToRateItems(finalList)
        updateContinuousGroupPrices()
    }

    /**
     * The order of checks matters. Hide flags, unavailability and a null price always win;
     * selection, last-leniency and first-visible markers then force showing. Single and normal
     * days show their price. Continuous days show it only at the group start, or on the 1st of a
     * month in full-month mode.
     */
    private fun calculateShouldShowPrice(
        rate: RateCalendarListItem,
        isSelected: Boolean,
    ): Boolean =
        when {
            rate.hidePrice -> false
            rate.priceUnavailable -> false
            rate.price == null -> false
            isSelected -> true
            rate.showPriceOnLastLeniency -> true
            rate.showAsFirstVisible -> true
            isSingle(rate) -> true
            isContinuous(rate) -> rate.itemType == LeniencyType.START_LENIENCY ||
                (
                    isInFullMonthCalendarMode && rate.leniencyDay.dayOfMonth == 1
                )

            else -> false
        }

    /**
     * Applies the same rules as calculateShouldShowPrice to the pick-up fields: priceBefore,
     * hidePriceBefore, itemTypeBefore and showPriceOnLastLeniencyBefore.
     */
    private fun calculateShouldShowPriceBefore(
        rate: RateCalendarListItem,
        isSelected: Boolean,
    ): Boolean =
        when {
            rate.hidePriceBefore -> false
            rate.priceUnavailable -> false
            rate.priceBefore == null -> false
            isSelected -> true
            rate.showPriceOnLastLeniencyBefore -> true
            rate.showAsFirstVisible -> true
            isSingleBefore(rate) -> true
            isContinuousBefore(rate) -> rate.itemTypeBefore == LeniencyType.START_LENIENCY ||
                (
                    isInFullMonthCalendarMode && rate.leniencyDay.dayOfMonth == 1
                )

            else -> false
        }

    /**
     * True for days inside a multi-day leniency run: START, MIDDLE or END.
     */
    private fun isContinuous(rate: RateCalendarListItem): Boolean =
        listOf(
            LeniencyType.START_LENIENCY,
            LeniencyType.MIDDLE_LENIENCY,
            LeniencyType.END_LENIENCY
        ).contains(rate.itemType)

    /**
     * True for single-leniency and normal days, whose price visibility does not depend on
     * neighbors of the same type.
     */
    private fun isSingle(rate: RateCalendarListItem): Boolean =
        listOf(
            LeniencyType.SINGLE_LENIENCY,
            LeniencyType.NORMAL
        ).contains(rate.itemType)

    /**
     * Same test as isContinuous, applied to the pick-up item type.
     */
    private fun isContinuousBefore(rate: RateCalendarListItem): Boolean =
        listOf(
            LeniencyType.START_LENIENCY,
            LeniencyType.MIDDLE_LENIENCY,
            LeniencyType.END_LENIENCY
        ).contains(rate.itemTypeBefore)

    /**
     * Same test as isSingle, applied to the pick-up item type.
     */
    private fun isSingleBefore(rate: RateCalendarListItem): Boolean =
        listOf(
            LeniencyType.SINGLE_LENIENCY,
            LeniencyType.NORMAL
        ).contains(rate.itemTypeBefore)

    /**
     * Initial flags come from each rate's own isSelected value, before any neighbor or group
     * adjustment.
     */
    private fun mapToRateItems(rates: List<RateCalendarListItem>): List<LeniencyItem> =
        rates.map { rate ->
            LeniencyItem(
                rate = rate,
                isSelected = mutableStateOf(rate.isSelected),
                shouldShowPrice = mutableStateOf(calculateShouldShowPrice(rate, rate.isSelected)),
                shouldShowPriceBefore =
                    mutableStateOf(
                        calculateShouldShowPriceBefore(
                            rate,
                            rate.isSelected
                        )
                    )
            )
        }

    /**
     * Within each group of continuous items that share a price, one item shows it: the selected
     * item if it is in the group, else the group's first index. Neighbors of the selection also
     * show when the group price differs from the selected price. Example: indices 3, 4 and 5
     * priced 40.0 and a selection at 6 priced 45.0 leave 3 and 5 shown and 4 hidden.
     */
    private fun updateContinuousGroupPrices(
        selectedIndex: Int = -1,
        selectedPrice: Double? = null,
        selectedPriceBefore: Double? = null,
    ) {
        // Full-month mode keeps the per-item flags and skips group hiding.
        if (isInFullMonthCalendarMode) return

        val rates = _filteredRates.value
        if (rates.isEmpty()) return

        // Identify neighbor indices (N-1 and N+1) if a selection exists
        val neighborIndices =
            if (selectedIndex != -1) {
                // Neighbors past either end of the list are dropped. With no selection, which is
                // the case after filtering, no neighbors apply.
                setOf(selectedIndex - 1, selectedIndex + 1).filter { it >= 0 && it < rates.size }
            } else {
                emptyList()
            }

        // --- Logic for Print Time (shouldShowPrice) ---

        // Continuous items that have a price
        val printCandidates =
            rates.indices.filter { index ->
                val rateItem = rates[index]
                isContinuous(rateItem.rate) && rateItem.rate.price != null
            }

        // Group by Price
        val pricePrintToIndices =
            printCandidates
                .groupBy { rates[it].rate.price!! }

        pricePrintToIndices.forEach { (price, indices) ->
            // STEP 1: Check if the selected item exists in this group (Print time)
            val selectedItemIndex =
                indices.find { index ->
                    val rateItem = rates[index]
                    rateItem.isSelected.value
                }

            // STEP 2: Neighbors in this group, shown when the group price differs from the selected price
            val neighborMatches =
                indices.filter { index ->
                    index in neighborIndices && price != selectedPrice
                }

            // STEP 3: Show the selected item (or the first of the group) plus the matching neighbors
            val indicesToDisplay = mutableSetOf<Int>()

            if (selectedItemIndex != null) {
                indicesToDisplay.add(selectedItemIndex)
            } else {
                // groupBy never creates an empty group, so first() always has an element.
                indicesToDisplay.add(indices.first())
            }
            indicesToDisplay.addAll(neighborMatches)

            // Apply to all items in the print price group
            indices.forEach { index ->
                rates[index].shouldShowPrice.value = index in indicesToDisplay
            }
        }

        // --- Logic for Pick Up Time (shouldShowPriceBefore) ---

        val pickUpCandidates =
            rates.indices.filter { index ->
                val rateItem = rates[index]
                isContinuousBefore(rateItem.rate) && rateItem.rate.priceBefore != null
            }

        // Group by Price Before
        val pricePickUpToIndices =
            pickUpCandidates
                .groupBy { rates[it].rate.priceBefore!! }

        pricePickUpToIndices.forEach { (price, indices) ->
            // STEP 1: Check if the selected item exists in this group (Pick up time)
            val selectedItemIndex =
                indices.find { index ->
                    val rateItem = rates[index]
                    rateItem.isSelected.value
                }

            // STEP 2: Neighbors in this group, shown when the group price differs from the selected price
            val neighborMatches =
                indices.filter { index ->
                    index in neighborIndices && price != selectedPriceBefore
                }

            // STEP 3: Show the selected item (or the first of the group) plus the matching neighbors
            val indicesToDisplay = mutableSetOf<Int>()

            if (selectedItemIndex != null) {
                indicesToDisplay.add(selectedItemIndex)
            } else {
                indicesToDisplay.add(indices.first())
            }
            indicesToDisplay.addAll(neighborMatches)

            // Apply to all items in the pick up price group
            indices.forEach { index ->
                rates[index].shouldShowPriceBefore.value = index in indicesToDisplay
            }
        }
    }

    /**
     * Creates ratesCount consecutive days from startDate, each with NORMAL type, no pick-up price
     * and the loading flag set.
     */
    private fun createLoadingPlaceholders(startDate: LocalDate): List<RateCalendarListItem> =
        (0 until ratesCount).map { index ->
            RateCalendarListItem(
                itemType = LeniencyType.NORMAL,
                priceBefore = null,
                hidePriceBefore = false,
                leniencyDay = startDate.plusDays(index.toLong()),
                isSelected = false,
                isLoading = true
            )
        }

    /**
     * Builds mock days with no pick-up price, starting at startDate. 1002 days are generated, so
     * the window and month selection have days far ahead.
     */
    private fun createEmptyList(
        rentalId: String,
        startDate: LocalDate
    ): RequestPickupActivityViewData.SuccessSingleRates {
        // Number of placeholder days shown when rates aren't available
        val days = 1002L
        return RequestPickupActivityViewData.SuccessSingleRates(
            rentalId,
            (0 until days)
                .map { index ->
                    RateCalendarListItem(
                        itemType = LeniencyType.NORMAL,
                        priceBefore = null,
                        hidePriceBefore = false,
                        leniencyDay = startDate.plusDays(index),
                        isSelected = false,
                        isMock = true,
                        isLoading = false
                    )
                }
        )
    }

    /**
     * Clears the selected day and time. List items keep their isSelected flags, so getSelectedDate
     * can still return a day.
     */
    fun clearSelectedItem() {
        _selectedRateItem.value = null
        _selectedTime.value = null
    }

    /**
     * Date part of the branch-local contract start. It is null before initializeContractStartTime
     * has run with a start time.
     */
    fun getContractStartDate(): LocalDate? = contractStartDate?.toLocalDate()
}
