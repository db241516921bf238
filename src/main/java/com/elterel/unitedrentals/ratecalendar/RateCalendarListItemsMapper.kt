/*
 * Turns a day-by-day array of leniency rates into calendar list items, one per day from the
 * contract start date. Each item is tagged with how its rate groups with its neighbours, and
 * carries the previous day's type and price. mapFromLeniencyRates builds these items and, when the
 * list is short, pads it with empty NONE days up to a horizon past today. getLeniencyLimit then
 * cuts a window that starts at yesterday. ratesLimit is state shared by these steps: it is reset
 * on each call, used for padding, and may be raised by one before the window end is found.
 */
package com.elterel.unitedrentals.ratecalendar

import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import org.threeten.bp.LocalDate

open class RateCalendarListItemsMapper {

    /**
     * Number of days in the window after its first item; getLeniencyLimit can raise it to 1003
     * during a call.
     */
    private var ratesLimit: Long = 1002

    open fun mapFromLeniencyRates(
        leniencyRates: DoubleArray?,
        contractBranchStartDateTime: LocalDate?,
        branchZoneTimeProvider: ZonedTimeProvider,
        currency: String,
    ): List<RateCalendarListItem> {

        // Resetting is needed because getLeniencyLimit may have left 1003 from the previous call,
        // which would change both padding and window size here.
        ratesLimit = 1002
        val finalList = mutableListOf<RateCalendarListItem>()
        // With either input null no dates can be built, so an empty list is returned.
        if (contractBranchStartDateTime != null && leniencyRates != null) {

            leniencyRates.forEachIndexed { index, _ ->
                val previousLeniencyType = itemLeniency(leniencyRates, index - 1)
                val leniencyType = itemLeniency(leniencyRates, index)
                val leniencyPrice = itemPrice(leniencyRates[index])
                val leniencyPriceBefore = itemPriceBefore(leniencyRates, index - 1)
                val leniencyDay = itemDate(contractBranchStartDateTime, index)
                finalList.add(
                    RateCalendarListItem(
                        itemType = leniencyType,
                        itemTypeBefore = previousLeniencyType,
                        price = leniencyPrice,
                        priceBefore = leniencyPriceBefore,
                        leniencyDay = leniencyDay,
                        currency = currency,
                    ),
                )
            }
            // Padding happens only while the built list has fewer items than the limit.
            val leniencyList = if (finalList.size < ratesLimit) {
                addMissingRates(
                    finalList,
                    branchZoneTimeProvider,
                )
            } else {
                finalList
            }

            return getLeniencyLimit(leniencyList, branchZoneTimeProvider)
        }
        return finalList
    }

    private fun addMissingRates(finalList: MutableList<RateCalendarListItem>, branchZoneTimeProvider: ZonedTimeProvider): MutableList<RateCalendarListItem> {
        val finalWithZeros = mutableListOf<RateCalendarListItem>()
        finalWithZeros.addAll(finalList)
        // For an empty rate array, padding starts at yesterday; otherwise it continues from the
        // day after the last rate, so no date repeats.
        val startDate = if (finalList.isEmpty()) {
            branchZoneTimeProvider.currentZonedDate().minusDays(1)
        } else {
            finalList.last().leniencyDay.plusDays(1)
        }
        // The end date is inclusive (today plus ratesLimit), so the padded list reaches past the
        // window end that getLeniencyLimit searches for.
        val endDate = branchZoneTimeProvider.currentZonedDate().plusDays(ratesLimit)

        var currentDate = startDate
        while (currentDate <= endDate) {
            finalWithZeros.add(createMissingRate(currentDate))
            currentDate = currentDate.plusDays(1)
        }
        return finalWithZeros
    }

    private fun getLeniencyLimit(
        leniencyList: MutableList<RateCalendarListItem>,
        branchZoneTimeProvider: ZonedTimeProvider,
    ): List<RateCalendarListItem> {
        // find yesterday (current day - 1 day)
        val yesterday = branchZoneTimeProvider.currentZonedDate().minusDays(1)
        // No item on or after yesterday means every rate lies in the past, so the result is empty.
        val firstItem = leniencyList.firstOrNull { it.leniencyDay >= yesterday } ?: return emptyList()

        val firstItemIndex =
            leniencyList.indexOfFirst { it.leniencyDay == firstItem.leniencyDay }

        // extend the item limit by one day when the list starts at yesterday
        if (firstItem.leniencyDay <= yesterday) {
            // The first item can only fall on or after yesterday here, so this fires when it is
            // exactly yesterday, and the window then holds one extra day.
            ratesLimit = 1003
        }

        // subList's end is exclusive, so a found index yields ratesLimit items: starting at
        // yesterday with limit 1003 gives yesterday through today plus 1001. If that day is
        // absent, the window runs to the end of the list.
        val lastItemIndex =
            leniencyList.indexOfFirst { it.leniencyDay == firstItem.leniencyDay.plusDays(ratesLimit) }

        return leniencyList.subList(
            if (firstItemIndex != -1) firstItemIndex else 0,
            if (lastItemIndex != -1) lastItemIndex else leniencyList.size,
        )
    }

    private fun itemPriceBefore(
        leniencyRates: DoubleArray,
        indexBefore: Int,
    ): Double {
        return if (indexBefore == -1) 0.0 else leniencyRates[indexBefore]
    }

    private fun itemDate(
        contractStartDate: LocalDate,
        index: Int,
    ): LocalDate {
        return contractStartDate.plusDays(index.toLong())
    }

    private fun itemPrice(value: Double) = value

    /**
     * A day is classified against its neighbours: the next day links when it has the same rate or
     * a 0.0 rate, and the previous day links when it has the same rate or when the current rate is
     * 0.0. The -1 sentinel marks a missing neighbour at either end. For example, rates [10, 10, 5]
     * give START, END, NORMAL.
     */
    private fun itemLeniency(
        leniencyValues: DoubleArray,
        index: Int,
    ): LeniencyType {
        if (index == -1) return LeniencyType.NORMAL
        val currentValue = leniencyValues[index]
        val beforeValue = if (index > 0) leniencyValues[index - 1] else -1
        val afterValue = if (index < leniencyValues.size - 1) leniencyValues[index + 1] else -1
        val isLenientNext = (afterValue == currentValue || afterValue == 0.0) && afterValue != -1
        val isLenientBefore = (beforeValue == currentValue || currentValue == 0.0) && beforeValue != -1

        return when {
            // A 0.0 rate on the first day whose next day does not link is a standalone lenient
            // day, e.g. rates [0.0, 5.0].
            leniencyValues[index] == 0.0 && beforeValue == -1 && !isLenientNext -> LeniencyType.SINGLE_LENIENCY
            isLenientNext && !isLenientBefore -> LeniencyType.START_LENIENCY
            !isLenientNext && isLenientBefore -> LeniencyType.END_LENIENCY
            isLenientNext && isLenientBefore -> LeniencyType.MIDDLE_LENIENCY
            !isLenientNext && !isLenientBefore -> LeniencyType.NORMAL
            else -> LeniencyType.NORMAL
        }
    }

    companion object {

        /**
         * Placeholder for a day without a rate: both types are NONE, only the date is set, and the
         * other fields take the constructor's defaults.
         */
        fun createMissingRate(leniencyDay: LocalDate) = RateCalendarListItem(
            itemType = LeniencyType.NONE,
            itemTypeBefore = LeniencyType.NONE,
            leniencyDay = leniencyDay,
        )
    }
}
