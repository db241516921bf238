/*
 * Loads an equipment item's telemetry in one request and turns its three parts (GPS usage history,
 * telematics readings and alerts) into Compose and LiveData state for the equipment detail screen.
 * `loadData` subscribes to `model.loadAllTelemetry`. `handleSuccess` folds each part of the result
 * into its own success or error handler, and a failure of the whole stream is sent to all three
 * error handlers. Usage items are kept in full in `fullListOfUsageItems` and filtered into
 * `listOfItems` by the selected date range. The date ranges offered in the drop-down depend on how
 * many usage records exist. `rentalDetailStates` must be assigned before `loadData`, and
 * `equipmentName` before `createEquipmentUsageDetailsViewData` or `onAlertsClicked`; alert
 * handling is passed on to `alertsViewModel`.
 */
package com.elterel.unitedrentals.equipment.detail.telematics

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elterel.unitedrentals.common.errors.KmpErrorMapper
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRange
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDateRangeType
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageDetailsViewData
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.mapToEquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.AlertsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.GpsUsageMapper
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsDataModel
import com.elterel.unitedrentals.equipment.detail.telematics.helpers.TelematicsListItemFactory
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsViewData
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentUsageTextProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageGraphData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailStates
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.DateRangePickerData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AllTelemetryModel
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsages
import com.elterel.unitedrentals.urshared.telematics.entity.Telematics
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toLastHourOfDayMillisUTC
import com.elterel.unitedrentals.util.toLocalDate
import com.elterel.unitedrentals.util.toLocalDateFromUTC
import com.elterel.unitedrentals.util.toStartOfDayMillisUTC

import io.reactivex.rxjava3.disposables.CompositeDisposable

import java.util.Date

import org.threeten.bp.LocalDate

class TelematicsViewModel(
    val model: TelematicsDataModel,
    private val telematicsListItemFactory: TelematicsListItemFactory,
    private val textProvider: EquipmentUsageTextProvider,
    private val gpsUsageMapper: GpsUsageMapper,
    private val analytics: Analytics,
    private val kmpErrorMapper: KmpErrorMapper,
    private val alertsViewModel: AlertsViewModel,
    private val dateFormatter: AppDateFormatter
) : ViewModel() {

    lateinit var equipmentName: String
    /**
     * Holds every usage row, newest first, and is the source for each date-range filter. It must
     * be assigned before `getItemsForDateRange` runs. That happens in `setData`, in
     * `createEquipmentUsageDetailsViewData`, or through a non-pull GPS error.
     */
    private lateinit var fullListOfUsageItems: List<EquipmentUsageListItem>
    lateinit var rentalDetailStates: RentalDetailStates

    /**
     * Kept from the last `loadData` call so refreshes can repeat it. While null, refreshes and
     * analytics clicks do nothing.
     */
    private var loadParams: TelematicsDataLoadParams? = null
    private val disposable: CompositeDisposable = CompositeDisposable()
    private var equipmentUsageList: List<UsageItem> = emptyList()
    /**
     * Chooses between the hours and miles labels in the date picker, and the unit reported to
     * analytics. `setData` overwrites it with the type from the mapped GPS usage.
     */
    private var equipmentUsageType: UnitMeasureTypeViewData =
        UnitMeasureTypeViewData.HOURS_USED

    private val usagesErrorEvent = MutableLiveData<ReportableErrorViewData?>(null)
    private val telematicsErrorEvent = MutableLiveData<ReportableErrorViewData?>(null)

    private val isChartVisible = mutableStateOf(true)
    private val isEquipmentUsageLoading = mutableStateOf(false)
    private val isEquipmentUsageRefreshing = mutableStateOf(false)
    private val listOfItems = mutableStateListOf<EquipmentUsageListItem>()
    private val listOfDateRangeItems = mutableStateListOf<EquipmentUsageDateRange>()
    private val rangePickerDataState = mutableStateOf<DateRangePickerData?>(null)
    /**
     * Starts as a standalone past-week range, not one of the drop-down entries. `clearCustomDates`
     * later replaces it with the first drop-down entry.
     */
    private val currentDateRange = mutableStateOf<EquipmentUsageDateRange>(getDefaultDateRange())

    /**
     * `isRefreshing` starts as true so the telematics section shows as loading before the first
     * result arrives. Its refresh callback reloads without forcing.
     */
    private val telematicsData: TelematicsViewData =
        TelematicsViewData(
            elements = mutableStateListOf(),
            isVisible = mutableStateOf(false),
            isRefreshing = mutableStateOf(true),
            errorEvent = telematicsErrorEvent,
            onRefresh = {
                onRefresh()
            }
        )

    /**
     * Lower bound passed to the GPS mapper and used in `getMinDateForRange`. It is replaced on
     * every `loadData`, and refreshes pass it back in.
     */
    private var minUsageDate: LocalDate? = null

    fun getTelematicsData(): TelematicsViewData {
        return telematicsData
    }

    /**
     * Empties the telematics rows and the filtered usage list, and hands an empty alert set to the
     * alerts view model. Date ranges and `fullListOfUsageItems` are left as they are.
     */
    fun clearData() {
        telematicsData.elements.clear()
        listOfItems.clear()
        alertsViewModel.handleData(Alerts(emptyList()))
    }

    /**
     * Resets only the unit type. It takes effect in the picker title and analytics until the next
     * GPS result sets it again.
     */
    fun initialState() {
        equipmentUsageType = UnitMeasureTypeViewData.HOURS_USED
    }

    fun loadData(
        loadParams: TelematicsDataLoadParams,
        forceRefresh: Boolean = false,
        pullToRefresh: Boolean = false,
        minDate: LocalDate? = null
    ) {
        // Errors are cleared before the new request so stale messages from the previous load don't
        // stay on screen.
        clearErrorEvents()
        this.loadParams = loadParams
        alertsViewModel.startLoading(loadParams.equipmentId)
        minUsageDate = minDate
        telematicsData.isRefreshing.value = true
        isEquipmentUsageLoading.value = true
        isEquipmentUsageRefreshing.value = pullToRefresh
        // A pull-to-refresh keeps the current telematics rows and graph error state visible while
        // loading. A full load hides the rows and clears the graph error flag first.
        if (!pullToRefresh) {
            telematicsData.isVisible.value = false
            rentalDetailStates.equipmentUsageGraphState.value?.isError?.value = false
        }
        // A placeholder graph marked as not available is created only when no graph state exists
        // yet, so a reload keeps the previous graph until new data replaces it.
        if (rentalDetailStates.equipmentUsageGraphState.value == null) createEmptyGraphData()

        disposable.add(
            model.loadAllTelemetry(loadParams, forceRefresh)
                .subscribe({ handleSuccess(it, pullToRefresh) }, { handleError(it, pullToRefresh) })
        )
    }

    private fun clearErrorEvents() {
        telematicsErrorEvent.postValue(null)
        usagesErrorEvent.postValue(null)
    }

    /**
     * Both refresh paths reload as a pull-to-refresh with the stored params and min date. This one
     * forces a refresh, while the screen's refresh callbacks go through `onRefresh` without
     * forcing.
     */
    fun refresh() {
        onRefresh(forceRefresh = true)
    }

    private fun onRefresh(forceRefresh: Boolean = false) {
        loadParams?.let { loadData(it, forceRefresh = forceRefresh, pullToRefresh = true, minDate = minUsageDate) }
    }

    /**
     * The past-week range covers seven days, from six days before today to today. Both bounds are
     * start-of-day millis in UTC.
     */
    private fun getDefaultDateRange(): EquipmentUsageDateRange {
        return EquipmentUsageDateRange(
            fieldItemName = mutableStateOf(textProvider.getDropDownLabelPastWeek()),
            listItemName = mutableStateOf(textProvider.getDropDownLabelPastWeek()),
            startDateMillis = mutableLongStateOf(LocalDate.now().minusDays(6).toStartOfDayMillisUTC()),
            endDateMillis = mutableLongStateOf(LocalDate.now().toStartOfDayMillisUTC()),
            type = EquipmentUsageDateRangeType.PAST_WEEK
        )
    }

    /**
     * Builds drop-down entries from the number of usage records. With more than 7: past week and
     * past month. With more than 30: also past 2 months and custom. With more than 60: also past 3
     * months. For example, 45 records give week, month, 2 months and custom; 5 records give an
     * empty list.
     */
    private fun createListForDropDown(list: List<UsageItem>) {
        listOfDateRangeItems.clear()
        if (list.size > 7) {
            listOfDateRangeItems.add(getDefaultDateRange())
            listOfDateRangeItems.add(
                EquipmentUsageDateRange(
                    fieldItemName = mutableStateOf(textProvider.getDropDownLabelPastMonth()),
                    listItemName = mutableStateOf(textProvider.getDropDownLabelPastMonth()),
                    startDateMillis = mutableLongStateOf(LocalDate.now().minusDays(29).toStartOfDayMillisUTC()),
                    endDateMillis = mutableLongStateOf(LocalDate.now().toStartOfDayMillisUTC()),
                    type = EquipmentUsageDateRangeType.PAST_MONTH
                )
            )
        }
        // Custom is added in a second `> 30` check after the 60 check, so it always stays last in
        // the list.
        if (list.size > 30) {
            listOfDateRangeItems.add(
                EquipmentUsageDateRange(
                    fieldItemName = mutableStateOf(textProvider.getDropDownLabelPast2Months()),
                    listItemName = mutableStateOf(textProvider.getDropDownLabelPast2Months()),
                    startDateMillis = mutableLongStateOf(LocalDate.now().minusDays(59).toStartOfDayMillisUTC()),
                    endDateMillis = mutableLongStateOf(LocalDate.now().toStartOfDayMillisUTC()),
                    type = EquipmentUsageDateRangeType.PAST_2_MONTHS
                )
            )
        }
        if (list.size > 60) {
            listOfDateRangeItems.add(
                EquipmentUsageDateRange(
                    fieldItemName = mutableStateOf(textProvider.getDropDownLabelPast3Months()),
                    listItemName = mutableStateOf(textProvider.getDropDownLabelPast3Months()),
                    startDateMillis = mutableLongStateOf(LocalDate.now().minusDays(89).toStartOfDayMillisUTC()),
                    endDateMillis = mutableLongStateOf(LocalDate.now().toStartOfDayMillisUTC()),
                    type = EquipmentUsageDateRangeType.PAST_3_MONTHS
                )
            )
        }
        if (list.size > 30) {
            listOfDateRangeItems.add(
                EquipmentUsageDateRange(
                    fieldItemName = mutableStateOf(textProvider.getDropDownLabelCustom()),
                    listItemName = mutableStateOf(textProvider.getDropDownLabelCustom()),
                    startDateMillis = mutableLongStateOf(0L),
                    endDateMillis = mutableLongStateOf(0L),
                    type = EquipmentUsageDateRangeType.CUSTOM
                )
            )
        }
    }

    private fun handleSuccess(
        result: Result<AllTelemetryModel>,
        pullToRefresh: Boolean
    ) {
        // All three folds run one after another on the same result. Each part succeeds or fails on
        // its own, so telematics can show while usage reports an error.
        if (result.isSuccess) {
            result.getOrThrow().apply {
                foldGpsUsages(
                    { handleGpsUsage(it) },
                    { handleGpsUsagesError(it, pullToRefresh) }
                )
                foldTelematicsData(
                    { handleTelematicsData(it) },
                    { handleTelematicsError(it, pullToRefresh) }
                )
                foldAlerts(
                    { handleEquipmentAlerts(it) },
                    { handleEquipmentAlertsError(it, pullToRefresh) }
                )
            }
        } else {
            result.exceptionOrNull()?.let {
                handleError(exception = it, pullToRefresh = pullToRefresh)
            }
        }
    }

    /**
     * Called by every success and error handler, so whichever part is handled first switches off
     * all three loading flags.
     */
    private fun stopLoaders() {
        telematicsData.isRefreshing.value = false
        isEquipmentUsageLoading.value = false
        isEquipmentUsageRefreshing.value = false
    }

    private fun handleTelematicsData(telematics: Telematics) {
        val items = telematicsListItemFactory.createItems(
            telematics
        )
        telematicsData.elements.clear()
        telematicsData.elements.addAll(items)
        telematicsData.isVisible.value = true
        stopLoaders()
    }

    /**
     * The mapped usage first updates the list state and then builds the graph from the same value.
     */
    private fun handleGpsUsage(gpsUsages: GpsUsages) {
        gpsUsageMapper.mapToEquipmentUsageViewData(
            gpsUsages,
            minUsageDate
        ).let {
            setData(it)
            createGraphData(it)
        }
        stopLoaders()
    }

    private fun handleEquipmentAlerts(alerts: Alerts) {
        alertsViewModel.handleData(alerts)
        stopLoaders()
    }

    /**
     * Called when the usage details open. It resets any custom selection, picks the first
     * drop-down range, rebuilds the full item list and refilters. The returned object shares this
     * view model's state holders, so later changes reach the open screen.
     */
    fun createEquipmentUsageDetailsViewData(): EquipmentUsageDetailsViewData {
        clearCustomDates()
        fullListOfUsageItems = getEquipmentUsageListItems(equipmentUsageList)
        onDateRangeChanged(currentDateRange)

        return EquipmentUsageDetailsViewData(
            name = equipmentName,
            type = equipmentUsageType,
            equipmentUsageListItems = listOfItems,
            datePickerData = rangePickerDataState,
            dateRange = currentDateRange,
            onDateRangeChanged = ::onDateRangeChanged,
            listOfDateRangeItems = listOfDateRangeItems,
            isRefreshing = isEquipmentUsageRefreshing,
            onRefresh = { onRefresh() },
            errorEvent = usagesErrorEvent
        )
    }

    /**
     * Returns the same instance as `getTelematicsData`.
     */
    fun createTelematicsData(): TelematicsViewData {
        return telematicsData
    }

    /**
     * Custom bounds are set back to zero and the label goes back to the plain custom text. The
     * selection then falls back to the first entry, which is past week whenever the list isn't
     * empty.
     */
    private fun clearCustomDates() {
        listOfDateRangeItems.firstOrNull { it.type == EquipmentUsageDateRangeType.CUSTOM }?.let {
            it.startDateMillis.longValue = 0L
            it.endDateMillis.longValue = 0L
            it.fieldItemName.value = textProvider.getDropDownLabelCustom()
        }
        if (listOfDateRangeItems.any()) {
            currentDateRange.value = listOfDateRangeItems.first()
        }
    }

    /**
     * Refilters the visible rows and rebuilds the picker. When a custom range was just picked, the
     * chosen bounds are passed along so the picker opens with them preselected.
     */
    private fun onDateRangeChanged(
        dateRange: MutableState<EquipmentUsageDateRange>,
        selectRangeStartDate: Long? = null,
        selectRangeEndDate: Long? = null
    ) {
        listOfItems.clear()
        listOfItems.addAll(getItemsForDateRange(dateRange.value))
        createDatePickerData(dateRange, selectRangeStartDate, selectRangeEndDate)
    }

    /**
     * Returns the items from the mapper for the span between the earliest record and the range's
     * lower bound, reversed, followed by the records whose millis fall inside the range. Both ends
     * of the range are inclusive. With no records, nothing is returned.
     */
    private fun getItemsForDateRange(dateRange: EquipmentUsageDateRange): List<EquipmentUsageListItem> {
        if (fullListOfUsageItems.isNotEmpty()) {
            val firstDataRecordDate = fullListOfUsageItems.minBy { it.dateMillis }.dateMillis
            return gpsUsageMapper.getEmptyItemsForRange(
                minDate = firstDataRecordDate.toLocalDateFromUTC(),
                rangeMinDate = getMinDateForRange(dateRange)
            ).reversed().plus(fullListOfUsageItems.filter {
                it.dateMillis >= dateRange.startDateMillis.longValue &&
                        it.dateMillis <= dateRange.endDateMillis.longValue
            })
        } else {
            return emptyList()
        }
    }

    /**
     * Picks the later of the range start and `minUsageDate`. For example, if the range starts on
     * day 10 and `minUsageDate` is day 12, day 12 is used; if there is no min date, day 10 is
     * used.
     */
    private fun getMinDateForRange(dateRange: EquipmentUsageDateRange): LocalDate {
        val dateFromRange = dateRange.startDateMillis.longValue.toLocalDateFromUTC()
        return minUsageDate?.let {
            if (it > dateFromRange) {
                return it
            } else {
                return dateFromRange
            }
        } ?: dateFromRange
    }

    private fun createDatePickerData(
        dateRange: MutableState<EquipmentUsageDateRange>,
        selectRangeStartDate: Long? = null,
        selectRangeEndDate: Long? = null
    ) {
        // Selection is allowed up to the last hour of today in UTC.
        val currentDateTime = LocalDate.now().toLastHourOfDayMillisUTC()
        rangePickerDataState.value = DateRangePickerData(
            title = datePickerTitle(),
            selectRangeStartDate = selectRangeStartDate,
            selectRangeEndDate = selectRangeEndDate,
            startDate = equipmentUsageList.minByOrNull {
                it.date ?: Date(Long.MAX_VALUE)
            }?.date?.toLocalDate()?.toStartOfDayMillisUTC(), // start of the day
            endDate = currentDateTime,
            positiveButtonListener = { selectedDateTime ->
                calculateCustomDateRange(
                    selectedDateTime,
                    dateRange
                )
            }
        )
    }

    private fun datePickerTitle(): String {
        return if (equipmentUsageType == UnitMeasureTypeViewData.HOURS_USED) {
            textProvider.getHoursUsedLabel()
        } else {
            textProvider.getMilesDrivenLabel()
        }
    }

    /**
     * Maps every usage item and reverses the order, so the output runs opposite to the input list,
     * which is newest first when the input is oldest first.
     */
    private fun getEquipmentUsageListItems(usageItems: List<UsageItem>): SnapshotStateList<EquipmentUsageListItem> {
        val newState = SnapshotStateList<EquipmentUsageListItem>()
        newState.addAll(usageItems.map { usageItem -> usageItem.mapToEquipmentUsageListItem() }.reversed())
        return newState
    }

    private fun calculateCustomDateRange(
        selectedDateTime: Pair<Long, Long>?,
        dateRange: MutableState<EquipmentUsageDateRange>
    ) {
        // A null selection (picker dismissed) changes nothing.
        selectedDateTime?.let {
            // The selected range entry is changed in place. When it is the custom entry from the
            // drop-down, that entry shows the new bounds and label too.
            dateRange.value.startDateMillis.longValue = it.first
            dateRange.value.endDateMillis.longValue = it.second
            dateRange.value.fieldItemName.value = formatFieldItemName(it)
            onDateRangeChanged(dateRange, it.first, it.second)
        }
    }

    /**
     * Builds a label from the custom text, a colon, and the two picked dates in date-only format,
     * joined by a dash.
     */
    private fun formatFieldItemName(selectedDateTime: Pair<Long, Long>) =
        textProvider.getDropDownLabelCustom() + ": " +
                formatDateForDropdown(selectedDateTime.first) + " - " +
                formatDateForDropdown(selectedDateTime.second)

    private fun formatDateForDropdown(dateMillis: Long) =
        dateFormatter.formatDate(dateMillis.toLocalDateFromUTC(), SharedDateTimeFormat.DATE_ONLY)

    /**
     * The type and list must be set before the drop-down and filter are rebuilt, because the
     * picker title reads the type and the picker bounds read the list.
     */
    private fun setData(result: EquipmentUsageViewData) {
        equipmentUsageType = result.type
        equipmentUsageList = result.list
        fullListOfUsageItems = getEquipmentUsageListItems(equipmentUsageList)
        createListForDropDown(equipmentUsageList)
        onDateRangeChanged(currentDateRange)
    }

    private fun createGraphData(viewData: EquipmentUsageViewData) {
        // The chart is shown only when the mapped usage has entries. Real data always sets
        // not-available to false.
        isChartVisible.value = viewData.list.isNotEmpty()
        val equipmentUsageGraphData = EquipmentUsageGraphData(
            viewData = viewData,
            isGraphVisible = isChartVisible,
            isLoading = isEquipmentUsageLoading,
            isNotAvailable = mutableStateOf(false)
        )
        rentalDetailStates.equipmentUsageGraphState.value = equipmentUsageGraphData
    }

    private fun createEmptyGraphData() {
        // The placeholder keeps the chart visible and shares the usage loading flag, so the graph
        // area shows a loader until the result arrives. It uses the current unit type.
        isChartVisible.value = true
        val emptyData = EquipmentUsageViewData(
            emptyList(),
            emptyList(),
            equipmentUsageType,
            emptyList(),
            emptyList()
        )
        val equipmentUsageGraphData = EquipmentUsageGraphData(
            viewData = emptyData,
            isGraphVisible = isChartVisible,
            isLoading = isEquipmentUsageLoading,
            isNotAvailable = mutableStateOf(true)
        )
        rentalDetailStates.equipmentUsageGraphState.value = equipmentUsageGraphData
    }

    /**
     * A failure of the whole stream is treated as a failure of every part, so each section shows
     * its own error and all loaders stop.
     */
    private fun handleError(exception: Throwable, pullToRefresh: Boolean) {
        handleTelematicsError(exception, pullToRefresh)
        handleGpsUsagesError(exception, pullToRefresh)
        handleEquipmentAlertsError(exception, pullToRefresh)
    }

    private fun handleGpsUsagesError(exception: Throwable, pullToRefresh: Boolean) {
        usagesErrorEvent.postValue(
            kmpErrorMapper.mapReportableErrorViewData(exception)
        )
        // On a full load the graph is flagged as errored, marked not available only for a no-data
        // error, and the stored items are dropped so later range changes show nothing. A
        // pull-to-refresh only posts the error event and keeps the old data.
        if (!pullToRefresh) {
            rentalDetailStates.equipmentUsageGraphState.value?.isNotAvailable?.value = isNoDataError(exception)
            rentalDetailStates.equipmentUsageGraphState.value?.isError?.value = true
            fullListOfUsageItems = emptyList()
        }
        stopLoaders()
    }

    /**
     * Only a `UrException` with the no-data error type counts; any other failure leaves
     * not-available set to false.
     */
    private fun isNoDataError(exception: Throwable): Boolean {
        return exception is UrException && exception.errorType == ErrorType.NO_DATA
    }

    private fun handleTelematicsError(exception: Throwable, pullToRefresh: Boolean) {
        telematicsErrorEvent.postValue(
            kmpErrorMapper.mapReportableErrorViewData(exception)
        )
        // As with usage errors, a pull-to-refresh keeps the current rows visible, while a full
        // load hides the section.
        if (!pullToRefresh) {
            telematicsData.elements.clear()
            telematicsData.isVisible.value = false
        }
        stopLoaders()
    }

    private fun handleEquipmentAlertsError(exception: Throwable, pullToRefresh: Boolean) {
        alertsViewModel.handleError(exception, pullToRefresh)
        stopLoaders()
    }

    /**
     * Any unit other than hours used is reported as miles driven. Nothing is sent before the first
     * `loadData`.
     */
    fun onEquipmentUsageClicked() {
        loadParams?.let {
            analytics.telematics.view(
                unitMeasureType = when (equipmentUsageType) {
                    UnitMeasureTypeViewData.HOURS_USED -> UnitMeasureType.HOURS_USED
                    else -> UnitMeasureType.MILES_DRIVEN
                },
                equipmentId = it.equipmentId
            )
        }
    }

    fun onTelematicsViewAllClicked() {
        loadParams?.let {
            analytics.telematics.viewAll(it.equipmentId)
        }
    }

    fun onAlertsClicked() {
        alertsViewModel.onAlertsClicked(equipmentName = equipmentName)
    }

    fun getAlertsData(): EquipmentAlertsViewData {
        return alertsViewModel.getEquipmentAlertsData()
    }
}
