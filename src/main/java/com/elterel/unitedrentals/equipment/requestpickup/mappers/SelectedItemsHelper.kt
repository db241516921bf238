/*
 * Holds the state of a pickup request screen: the loaded contract, its rentals as selectable list
 * items, the leniency calendar days and the branch time zone. The items live in a Compose
 * SnapshotStateList, and flags live in MutableState, so the UI recomposes when they change.
 * setMainRentalId should run before setContract, because setContract uses that id to find the main
 * rental entity, preselect it and sort it first. initBranchTimeZone sets the zone that the
 * future-start checks read. setContractStartBranchDateTime must run before createOfflineLeniency,
 * or no offline days are built.
 */
package com.elterel.unitedrentals.equipment.requestpickup.mappers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.mapToEquipmentReturnListItem
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.ratecalendar.LeniencyType
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.util.AppDateFormatter

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class SelectedItemsHelper(
    private val branchZoneTimeProvider: ZonedTimeProvider,
    private val transactionListItemMapper: TransactionListItemMapper,
    private val dateFormatter: AppDateFormatter
) {

    val contract: MutableState<ContractEntity?> = mutableStateOf<ContractEntity?>(null)
    val contractRentalEntity: MutableState<ContractRentalEntity?> = mutableStateOf<ContractRentalEntity?>(null)
    val allItems = SnapshotStateList<SchedulePickupListItem>()
    /**
     * A plain list that Compose does not observe. It is compared in hasSelectionChanged and
     * replaced in setLastSelectedItems.
     */
    val lastSelectedItems = mutableListOf<SchedulePickupListItem>()
    val allLeniency = mutableListOf<RateCalendarListItem>()
    val selectedLeniency = mutableStateOf<RateCalendarListItem?>(null)
    var contractStartBranchDateTime: ZonedDateTime? = null
        private set
    var contractStartBranchDateTimeText: String? = null
        private set
    var mainRentalId: String? = null
        private set
    val isRatesFailed = mutableStateOf(false)
    val submitFieldsValues = mutableStateOf<PickupRequestSubmitFieldsData?>(null)
    private var hasRatesPermission = false


    /**
     * With no contract loaded, this check and the two below return false.
     */
    fun isOnlyOneItemOnContract(): Boolean = contract.value?.let { contract ->
        contract.rentals.size == 1
    } ?: false

    fun isOnlyOneItemOnContractFutureStart(): Boolean = contract.value?.let { contract ->
        contract.rentals.size == 1 && contract.isContractStartBranchDateFutureDay(branchZoneTimeProvider)
    } ?: false

    fun isMultiItemsOnContractFutureStart(): Boolean = contract.value?.let { contract ->
        contract.rentals.size > 1 && contract.isContractStartBranchDateFutureDay(branchZoneTimeProvider)
    } ?: false

    fun getSelected(): List<SchedulePickupListItem> {
        return allItems.filter { it.isSelected.value }
    }

    fun isMultiSelected(): Boolean {
        return allItems.count { it.isSelected.value } > 1
    }

    /**
     * An empty id list leaves the selection as it is. Otherwise each item is selected only if its
     * id is listed and it can be returned, so an item listed but not eligible is deselected.
     */
    fun selectItemsByIds(ids: List<String>) {
        if (ids.isNotEmpty()) {
            val idsSet = ids.toSet()
            allItems.forEach {
                it.isSelected.value = idsSet.contains(it.id) && it.isEligibleToReturn()
            }
        }
    }

    /**
     * A null branch does nothing, and the provider keeps whatever zone it had before.
     */
    fun initBranchTimeZone(branch: Branch?) {
        branch?.let {
            val zoneId = ZoneId.of(it.timeZone.id)
            branchZoneTimeProvider.initZonedDateTime(zoneId)
        }
    }

    fun setMainRentalId(value: String) {
        mainRentalId = value
    }

    /**
     * A null argument is ignored, so the previous time and its text stay.
     */
    fun setContractStartBranchDateTime(contractBranchStartDateTime: ZonedDateTime?) {
        contractBranchStartDateTime?.let {
            contractStartBranchDateTime = it
            contractStartBranchDateTimeText =
                dateFormatter.formatDate(it.toLocalDateTime(), SharedDateTimeFormat.DATE_AND_TIME)
        }
    }

    /**
     * The contract, the main rental entity and the whole item list are replaced together. Items
     * are rebuilt from scratch, so earlier selections on old items are lost except for the main
     * rental.
     */
    fun setContract(data: ContractEntity?) {
        contract.value = data
        contractRentalEntity.value = data?.rentals?.firstOrNull { it.id == mainRentalId }
        allItems.clear()
        allItems.addAll(mapToPickupList(data))
    }

    private fun mapToPickupList(contract: ContractEntity?) = contract?.let {
        contract.rentals
            .asSequence()
            .map {
                it.mapToEquipmentReturnListItem(
                    transactionListItemMapper
                )
            }
            .map { setCurrentSelected(it) }
            .map {
                // Bulk items with some eligible quantity get picker values "1" to n, and they
                // default to returning all n; eligible 3 gives ["1","2","3"] and 3. Every other
                // item returns 1.
                if (it.bulkItem && it.quantityEligibleToReturn() > 0) {
                    it.quantitiesToPick = buildList {
                        repeat(it.quantityEligibleToReturn()) { quantityIndex ->
                            add((quantityIndex + 1).toString())
                        }
                    }
                    it.quantityReturned.value = it.quantityEligibleToReturn()
                } else it.quantityReturned.value = 1
                it
            }
            .toList()
            .sortedBy { !it.isEligibleToReturn() }
            .sortedBy { it.id != mainRentalId }
    } ?: emptyList()

    /**
     * Only sets the flag, never clears it.
     */
    private fun setCurrentSelected(item: SchedulePickupListItem): SchedulePickupListItem {
        if (item.id == mainRentalId) item.isSelected.value = true
        return item
    }

    fun getContractStartTimeFormatted(): String? {
        val startBranchDateTime = contract.value?.contractStartBranchDateTime()
        return startBranchDateTime?.let {
            dateFormatter.formatDate(it, SharedDateTimeFormat.TIME_ONLY_WITH_TIME_ZONE)
        }
    }

    fun isContractStartFutureOrTodayAfterCurrentTime(): Boolean = contract.value?.run {
        isContractStartBranchDateFutureDay(branchZoneTimeProvider) ||
                isContractStartBranchDateTodayAndFutureTime(branchZoneTimeProvider)
    } ?: false

    /**
     * A null selected date never matches, so the result is false.
     */
    fun isContractFutureAndDayIsEqualSelectedDay(selectedDate: LocalDate?): Boolean =
        contract.value?.run {
            isContractStartBranchDateFutureDay(branchZoneTimeProvider) && contractStartBranchDateTime().toLocalDate() == selectedDate
        } ?: false


    /**
     * Reports a change when nothing was recorded yet, when the sizes differ or when the list is
     * null. With equal sizes, it reports a change if any recorded item is not found by equals in
     * the new list.
     */
    fun hasSelectionChanged(items: List<SchedulePickupListItem>?): Boolean {
        return if (lastSelectedItems.isEmpty()) {
            true
        } else if (items == null || lastSelectedItems.size != items.size) {
            true
        } else {
            lastSelectedItems.any { !items.contains(it) }
        }
    }

    fun setLastSelectedItems(items: List<SchedulePickupListItem>?) {
        lastSelectedItems.clear()
        items?.let { lastSelectedItems.addAll(it) }
    }

    fun setSelectedLeniencyDate(selectedDate: LocalDate) {
        // Becomes null when no loaded day matches the date.
        selectedLeniency.value = allLeniency.find { it.leniencyDay == selectedDate }
    }

    fun setCurrentLeniency(rates: List<RateCalendarListItem>) {
        allLeniency.clear()
        allLeniency.addAll(rates)
    }

    fun createOfflineLeniency() {
        allLeniency.clear()
        // Without a contract start time the list stays empty after the clear.
        contractStartBranchDateTime?.let { allLeniency.addAll(getOfflineRateCalendarData(it)) }
    }

    // Placeholder calendar days without rates, starting from the later of today and the contract start
    private fun getOfflineRateCalendarData(contractStartBranchDateTime: ZonedDateTime): List<RateCalendarListItem> {
        val currentDate = branchZoneTimeProvider.currentZonedDate()
        // Offline days start at the contract start if it is later than today in the branch zone,
        // else today.
        val baseDate: LocalDate = if (contractStartBranchDateTime.toLocalDate() > currentDate)
            contractStartBranchDateTime.toLocalDate() else currentDate

        // The inclusive range gives 1002 days, from the base date up to the base date plus 1001
        // days, each with no leniency type.
        return (0..1001).map {
            RateCalendarListItem(
                itemType = LeniencyType.NONE,
                leniencyDay = baseDate.plusDays(it.toLong()),
                isOfflineData = true
            )
        }
    }

    /**
     * Only stored here and read back through hasDisplayRatesPermission.
     */
    fun setUserHasDisplayRatesPermission(value: Boolean) {
        hasRatesPermission = value
    }

    fun hasDisplayRatesPermission() = hasRatesPermission
}
