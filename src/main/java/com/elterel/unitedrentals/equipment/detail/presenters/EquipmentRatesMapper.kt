/*
 * Turns the rates in a RentalDetailViewData into display strings, asking the permission checker
 * separately for each rate. When permission is missing, every rate becomes an empty string, and
 * the name is still copied.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentRates
import com.elterel.unitedrentals.util.extensions.toCurrencyString

open class EquipmentRatesMapper(private val permissionChecker: UserPermissionChecker) {
    private suspend fun permissionDisplayRatesGranted(): Boolean {
        return permissionChecker.getDisplayRatesPermissionResult()
    }

    suspend fun mapToEquipmentRates(rentalDetailViewData: RentalDetailViewData): EquipmentRates {
        val name = rentalDetailViewData.name
        val currencyText = rentalDetailViewData.currency
        val daily= rentalDetailViewData.dayRate
        val weekly = rentalDetailViewData.weekRate
        val monthly = rentalDetailViewData.monthRate

        // Only the daily rate passes canBeZero, so a zero daily rate is still formatted, while a
        // zero weekly or monthly rate shows as empty.
        return EquipmentRates(
            name = name,
            dayRate = getCurrencyValue(daily, currencyText, true),
            weekRate = getCurrencyValue(weekly, currencyText),
            monthRate = getCurrencyValue(monthly, currencyText)
        )
    }

    /**
     * A null rate becomes 0.0 first, so on this path it is handled as zero rather than null.
     */
    private suspend fun getCurrencyValue(rate: Double?, currency: String?, canBeZero: Boolean = false): String {
        return getRateWitCurrency(rate ?: 0.0, currency, canBeZero, permissionDisplayRatesGranted())
    }

    companion object {
        fun getRateWitCurrency(rate: Double?, currency: String?, canBeZero: Boolean, hasPermission: Boolean, roundUp: Boolean = false): String {
            return if (!hasPermission) {
                ""
            } else if (canBeZero) {
                // A zero rate forces the first flag of toCurrencyString to true, whatever roundUp
                // is.
                rate.toCurrencyString(roundUp || rate == 0.0, currency)
            } else {
                // For example, a weekly rate of 0.0 or null gives "", while 150.0 is formatted
                // with the currency.
                if (rate != null && rate != 0.0) rate.toCurrencyString(roundUp, currency) else ""
            }
        }
    }
}
