/*
 * Loads one rental transaction by id and turns it into state for a rate calendar screen: day, week
 * and month rates formatted with the rental's currency, a rental header, and an end date shown as
 * a date only. initTransaction is the only entry point. It fills the transaction flow first and
 * derives the other three flows from that value. The public StateFlows are read-only views over
 * private mutable flows that only this class writes.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.viewmodel

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentRatesMapper
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyModel
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.atSystemDefaultZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.threeten.bp.LocalDate

class RateCalendarViewModel(
    private val leniencyModel: LeniencyModel,
    private val equipmentViewDataMapper: EquipmentViewDataMapper,
    private val dateFormatter: AppDateFormatter
) : ViewModel() {

    private val _transaction = MutableStateFlow<Transaction?>(null)
    val transaction: StateFlow<Transaction?> = _transaction.asStateFlow()

    private val _headerViewData = MutableStateFlow<RentalHeaderViewData?>(null)
    val headerViewData: StateFlow<RentalHeaderViewData?> = _headerViewData.asStateFlow()

    private val _equipmentRates = MutableStateFlow<EquipmentRates?>(null)
    val equipmentRates: StateFlow<EquipmentRates?> = _equipmentRates.asStateFlow()

    /**
     * Stays empty until a loaded transaction has a return date-time, so the screen gets an empty
     * string rather than null when there is none.
     */
    private val _endDate = MutableStateFlow("")
    val endDate: StateFlow<String> = _endDate.asStateFlow()

    /**
     * Captured once, when the view model is built; nothing in this class changes it afterwards.
     */
    private val _selectedDate = MutableStateFlow(LocalDate.now())
    val selectedDate: StateFlow<LocalDate> = _selectedDate.asStateFlow()

    /**
     * Must be called from a coroutine. When getTransaction returns null, the run block is skipped,
     * so the rates, header and end date keep their earlier values and are not cleared.
     */
    suspend fun initTransaction(id:String) {
        _transaction.value = leniencyModel.getTransaction(id)
        _transaction.value?.run {
            val currency = rentalDetails?.currency
            _equipmentRates.value = EquipmentRates(
                name = name,
                dayRate = EquipmentRatesMapper.getRateWitCurrency(
                    rate = equipmentDetails?.dayRate,
                    currency = currency,
                    canBeZero = true,
                    hasPermission = true
                ),
                weekRate = EquipmentRatesMapper.getRateWitCurrency(
                    rate = equipmentDetails?.weekRate,
                    currency = currency,
                    canBeZero = false,
                    hasPermission = true
                ),
                monthRate = EquipmentRatesMapper.getRateWitCurrency(
                    rate = equipmentDetails?.monthRate,
                    currency = currency,
                    canBeZero = false,
                    hasPermission = true
                )
            )
            _headerViewData.value = equipmentViewDataMapper.mapRentalHeader(this)
            _endDate.value = getFormattedEndDate(this)
        }
    }

    /**
     * Converts the return date-time to the device's default zone before formatting, so the day
     * shown follows local time. A missing return date gives an empty string.
     */
    private fun getFormattedEndDate(transaction: Transaction): String {
        return transaction.returnDateTime?.atSystemDefaultZone()?.let {
            dateFormatter.formatDate(it, SharedDateTimeFormat.DATE_ONLY)
        } ?: ""
    }
}
