/*
 * Drives the screen where a user picks a new return date and time for a contract's equipment and
 * submits the extension. init stores the contract id and loads the contract through the model in
 * viewModelScope; on success setupState gets content that holds snapshot-state fields, so later
 * picker choices and button toggles reach the screen without rebuilding that content. Picker
 * requests go out as one-shot SharedFlow events, and the pickers call back into this class as
 * their listener. Each choice reruns validation, which enables submit only when the combined date
 * and time lies after the earliest allowed moment; a successful submit emits a confirmation event.
 */
package com.elterel.unitedrentals.equipment.extend.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ExtendConfirmation
import com.elterel.unitedrentals.entities.exception.ContractNotFoundException
import com.elterel.unitedrentals.equipment.extend.ExtendEquipmentModel
import com.elterel.unitedrentals.equipment.extend.textprovider.ExtendEquipmentTextProvider
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentIntentInfo
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentListItem
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentScreenData
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentSetupContentData
import com.elterel.unitedrentals.equipment.extend.viewdata.ExtendEquipmentSetupUiState
import com.elterel.unitedrentals.equipment.presenters.ExtendEquipmentListItemMapper
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DatePickerListener
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.TimePickerData
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.TimePickerListener
import com.elterel.unitedrentals.infrastructure.time.TimeProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.latestOf
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class ExtendEquipmentSetupViewModel(
    private val model: ExtendEquipmentModel,
    private val textProvider: ExtendEquipmentTextProvider,
    private val extendEquipmentListItemMapper: ExtendEquipmentListItemMapper,
    private val timeProvider: TimeProvider,
    private val errorMapper: KmpErrorMapper,
    private val dateFormatter: AppDateFormatter,
) : ViewModel(), TimePickerListener, DatePickerListener {

    /**
     * Set only when init receives a non-null id; onRefresh checks isInitialized before reading it,
     * since reading an unset lateinit throws.
     */
    private lateinit var contractId: String

    /**
     * Both contract times stay null until the contract loads, and while they are null, validation
     * fails and the earliest allowed moment is simply the current time.
     */
    private var contractStartDateTime: LocalDateTime? = null
    private var originalReturnDateTime: LocalDateTime? = null
    /**
     * The date and time are chosen in separate pickers and kept apart until both exist;
     * selectedReturnDateTime caches their combination from the latest validation.
     */
    private var selectedReturnDate: LocalDate? = null
    private var selectedReturnDateTime: LocalDateTime? = null
    private var selectedReturnTime: LocalTime? = null

    /**
     * With replay 0, an event emitted while nothing collects is not kept for later collectors; the
     * one-slot buffer lets tryEmit succeed without suspending.
     */
    private val _timePickerEvent = MutableSharedFlow<TimePickerData>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val timePickerEvent = _timePickerEvent.asSharedFlow()

    private val _datePickerEvent = MutableSharedFlow<DatePickerData>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val datePickerEvent = _datePickerEvent.asSharedFlow()

    private val _setupState = MutableStateFlow(ExtendEquipmentSetupUiState())
    val setupState: StateFlow<ExtendEquipmentSetupUiState> = _setupState.asStateFlow()

    // Full screen state (internal render model) for the View to consume
    private val _uiState = MutableStateFlow<ExtendEquipmentScreenData.SetupScreenData?>(null)
    val uiState: StateFlow<ExtendEquipmentScreenData.SetupScreenData?> = _uiState.asStateFlow()

    private val _confirmationEvent = MutableSharedFlow<ExtendEquipmentIntentInfo>(
        replay = 0,
        extraBufferCapacity = 1,
    )
    val confirmationEvent = _confirmationEvent.asSharedFlow()

    // Stable UI inputs kept as snapshot state and passed into content
    private var equipments = SnapshotStateList<ExtendEquipmentListItem>()
    /**
     * Both switches start false, so no picker or submit is usable until the contract has loaded.
     */
    private val isSubmitButtonEnabled = mutableStateOf(false)
    private val isReturnDateTimePickerEnabled = mutableStateOf(false)
    private val selectedDateText = mutableStateOf("")
    private val selectedTimeText = mutableStateOf("")

    /**
     * A null id is turned into ContractNotFoundException and routed through the same failure
     * handler as a failed load. setUiState runs in every case, so the screen always receives its
     * render model and can show the error and offer refresh.
     */
    fun init(contractId: String?, onCloseExtend: () -> Unit) {
        try {
            contractId?.let { id ->
                this.contractId = id
                loadContract(id)
            } ?: run {
                throw ContractNotFoundException()
            }
        } catch (exception: Throwable) {
            handleLoadContractFailure(exception)
        }
        setUiState(onCloseExtend)
    }

    private fun loadContract(contractId: String) {
        // isLoading is raised before the coroutine starts; both result handlers lower it again,
        // together with isRefreshing.
        _setupState.value = _setupState.value.copy(isLoading = true)
        viewModelScope.launch {
            model.getContract(contractId).onSuccess {
                handleLoadContractSuccess(it)
            }.onFailure {
                handleLoadContractFailure(it)
            }
        }
    }

    private fun setUiState(onCloseExtend: () -> Unit) {
        // Passes the setupState flow itself, not a snapshot of its value, so the screen keeps
        // seeing later state changes.
        _uiState.value = ExtendEquipmentScreenData.SetupScreenData(
            setupState,
            ::onRefresh,
            ::clearError,
            onCloseExtend
        )
    }

    private fun handleLoadContractSuccess(contract: ContractEntity) {
        contractStartDateTime = contract.startDate.toLocalDateTime()
        originalReturnDateTime = contract.endDate.toLocalDateTime()
        // Runs before content is built so the list handed to content is already filled.
        loadEquipmentItems(contract)
        isReturnDateTimePickerEnabled.value = true
        val startDateFormatted = dateFormatter.formatDate(contractStartDateTime, SharedDateTimeFormat.DATE_AND_TIME)
        val originalReturnDateFormatted =
            dateFormatter.formatDate(originalReturnDateTime, SharedDateTimeFormat.DATE_AND_TIME)
        // Content receives the mutableState objects themselves, not their current values, so later
        // writes from pickers and validation show up without a new content copy.
        _setupState.value = _setupState.value.copy(
            content = ExtendEquipmentSetupContentData(
                equipments = equipments,
                rentalStart = startDateFormatted,
                originalReturnDateTime = originalReturnDateFormatted,
                selectedTimeText = selectedTimeText,
                selectedDateText = selectedDateText,
                isSubmitButtonEnabled = isSubmitButtonEnabled,
                isReturnDateTimePickerEnabled = isReturnDateTimePickerEnabled,
                onTimePicker = ::showTimePicker,
                onDatePicker = ::showDatePicker,
                onSubmitExtendContract = ::onSubmit,
            ),
            isLoading = false,
            isRefreshing = false,
        )
    }

    fun onSubmit() {
        // validateDateAndTime is called here for its result but also updates the submit button and
        // may post a date-time error.
        if (selectedReturnDate == null || selectedReturnTime == null || !validateDateAndTime()) {
            return
        }

        _setupState.value = _setupState.value.copy(isLoading = true)
        // Pickers and submit are disabled while the request runs, so the selection cannot change
        // under it and it cannot be sent twice.
        isSubmitButtonEnabled.value = false
        isReturnDateTimePickerEnabled.value = false

        viewModelScope.launch {
            // Built inside the coroutine from the fields as they are when the coroutine runs.
            val newReturnDateTime = LocalDateTime.of(selectedReturnDate, selectedReturnTime)
            model.submitExtendContract(contractId, newReturnDateTime)
                .onSuccess { handleExtendContractSuccess(it) }
                .onFailure { handleExtendContractFailure(it) }
        }
    }

    private fun handleExtendContractSuccess(confirmation: ExtendConfirmation) {
        _setupState.value = _setupState.value.copy(isLoading = false, isRefreshing = false)
        val formattedReturnDate =
            dateFormatter.formatDate(confirmation.returnDate, SharedDateTimeFormat.DATE_AND_TIME)

        _confirmationEvent.tryEmit(
            ExtendEquipmentIntentInfo(
                contractId = confirmation.contractId,
                returnDate = formattedReturnDate,
                accountId = confirmation.accountId,
                rentals = equipments,
            ),
        )
    }

    private fun loadEquipmentItems(contract: ContractEntity) {
        val mappedEquipments = extendEquipmentListItemMapper.map(contract)
        // Clearing and refilling the existing list, rather than replacing it, keeps the instance
        // already held by content and by earlier confirmation data current.
        equipments.clear()
        equipments.addAll(mappedEquipments)
    }

    private fun handleLoadContractFailure(error: Throwable) {
        isReturnDateTimePickerEnabled.value = false
        isSubmitButtonEnabled.value = false
        _setupState.value = _setupState.value.copy(
            isLoading = false,
            error = errorMapper.mapReportableErrorViewData(error),
            isRefreshing = false,
        )
    }

    private fun handleExtendContractFailure(error: Throwable) {
        _setupState.value = _setupState.value.copy(
            isLoading = false,
            error = errorMapper.mapReportableErrorViewData(error)
        )
        // Only the pickers are re-enabled directly; rerunning validation decides whether submit
        // comes back. If time has moved past the selection meanwhile, validation also replaces the
        // server error with the date-time message.
        isReturnDateTimePickerEnabled.value = true
        validateDateAndTime()
    }

    override fun showTimePicker() {
        _timePickerEvent.tryEmit(
            TimePickerData(
                title = textProvider.timePickerTitle,
                hour = getSelectedTime().hour,
                minute = getSelectedTime().minute,
                positiveButtonListener = this,
            ),
        )
    }

    override fun showDatePicker() {
        _datePickerEvent.tryEmit(
            DatePickerData(
                title = textProvider.datePickerTitle,
                selectDate = getSelectedDate().toStartOfDayMillisUTC(),
                startDate = getEarliestPossibleExtendDateTime().toLocalDate().toStartOfDayMillisUTC(),
                endDate = null,
                positiveButtonListener = this,
            ),
        )
    }

    private fun getSelectedDate(): LocalDate = selectedReturnDate ?: getEarliestPossibleExtendDateTime().toLocalDate()

    override fun onPositiveButtonClick(selection: Long?) {
        selection?.let {
            // Converts the picker's UTC milliseconds back to a LocalDate, the inverse of
            // toStartOfDayMillisUTC above. A null selection is ignored and leaves the previous
            // date in place.
            val localDate = it.toLocalDateFromUTC()
            selectedReturnDate = localDate
            selectedDateText.value = dateFormatter.formatDate(localDate, SharedDateTimeFormat.DATE_ONLY)
            validateDateAndTime()
        }
    }

    override fun onPositiveButtonClick(selectedTimePair: Pair<Int, Int>) {
        // first is the hour and second the minute; LocalTime.of throws for values outside 0–23 and
        // 0–59.
        val localTime = LocalTime.of(selectedTimePair.first, selectedTimePair.second)
        selectedReturnTime = localTime
        selectedTimeText.value = dateFormatter.formatTime(localTime, SharedDateTimeFormat.TIME_ONLY)
        validateDateAndTime()
    }

    /**
     * Default when no time is chosen: one minute past the contract start if it lies in the future,
     * otherwise one minute past now. For example, with a start tomorrow at 10:00 the picker opens
     * at 10:01.
     */
    override fun getSelectedTime(): LocalTime = selectedReturnTime ?: contractOrCurrentTime()

    private fun contractOrCurrentTime(): LocalTime {
        return if (isContractAfterCurrentTime()) {
            // The non-null assertion is reached only after isContractAfterCurrentTime found a
            // non-null start, because it returns false when the start is null.
            return contractStartDateTime!!.plusMinutes(1).toLocalTime()
        } else {
            return timeProvider.currentTime().plusMinutes(1)
        }
    }

    /**
     * Returns false without touching the error state until both date and time are chosen.
     * Otherwise it stores the combined value, posts an error when that value is too early, and in
     * every case sets the submit button to the result.
     */
    private fun validateDateAndTime(): Boolean {
        val isRangeValid = if (selectedReturnDate != null && selectedReturnTime != null) {
            selectedReturnDateTime = LocalDateTime.of(selectedReturnDate, selectedReturnTime)
            val isGreater = isSelectedGreaterThanContractAndCurrentDateTime()
            showDateTimeErrorMessage(isGreater)
            isGreater
        } else {
            false
        }

        isSubmitButtonEnabled.value = isRangeValid
        return isRangeValid
    }

    private fun isSelectedGreaterThanContractAndCurrentDateTime(): Boolean {
        val isGreaterThanContractAndCurrentDateTime =
            contractStartDateTime != null && (selectedReturnDateTime?.isAfter(getEarliestPossibleExtendDateTime())
                ?: false)
        return isGreaterThanContractAndCurrentDateTime
    }

    private fun getEarliestPossibleExtendDateTime(): LocalDateTime {
        // Before the contract loads only the current time counts; afterwards the current time and
        // contract start are both passed to latestOf.
        val earliestDateTime = contractStartDateTime?.let {
            latestOf(timeProvider.currentLocalDateTime(), it)
        } ?: timeProvider.currentLocalDateTime()
        return earliestDateTime
    }

    // --- Error display
    private fun showDateTimeErrorMessage(isRangeValid: Boolean) {
        // A valid range returns without clearing an existing error; errors are removed only
        // through clearError and onRefresh.
        if (isRangeValid) return

        val isContractAfterCurrentTime = isContractAfterCurrentTime()

        // A contract that has not started yet gets the start-date message, otherwise the message
        // about extending past the current time.
        val errorMessage = if (isContractAfterCurrentTime) {
            textProvider.contractStartDateErrorMessage
        } else {
            textProvider.extendTimeErrorMessage
        }

        val errorViewData = ReportableErrorViewData(
            message = errorMessage,
            actionLabel = textProvider.dismissLabel
        )

        _setupState.value = _setupState.value.copy(error = errorViewData)
    }

    /**
     * False while the contract is not loaded, which also makes the default time fall back to the
     * current time.
     */
    private fun isContractAfterCurrentTime(): Boolean = contractStartDateTime?.isAfter(timeProvider.currentLocalDateTime()) ?: false

    fun onRefresh() {
        // The error is cleared first, so a refresh shows no stale error while loading; a missing
        // id then goes straight to failure, which sets a new error and clears isRefreshing.
        _setupState.value = _setupState.value.copy(error = null, isRefreshing = true)
        if (!::contractId.isInitialized) {
            handleLoadContractFailure(ContractNotFoundException())
            return
        }
        loadContract(contractId)
    }

    fun clearError() {
        // Only the error is removed; loading flags and content stay as they are.
        _setupState.value = _setupState.value.copy(error = null)
    }
}
