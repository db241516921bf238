/*
 * Turns a GpsUsages record into the view data for the usage screen. Usages are filtered by an
 * optional start date and converted to UsageItem. They are then laid out twice: as a seven-day
 * graph window ending today, and as a gap-free daily list from today back to the earliest usage.
 * Missing days get placeholder items with a null value, and getEmptyItemsForRange builds such
 * placeholders for the days before a given date.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.helpers

import com.elterel.unitedrentals.equipment.detail.UsageItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.EquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.mapToEquipmentUsageListItem
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.UnitMeasureTypeViewData
import com.elterel.unitedrentals.equipment.detail.equipmentusage.viewdata.toViewData
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.UsagesAverageViewData
import com.elterel.unitedrentals.equipment.detail.textprovider.TelematicsTextProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageViewData
import com.elterel.unitedrentals.infrastructure.time.toLocalDateThreeTen
import com.elterel.unitedrentals.infrastructure.time.toLocalDateTimeThreeTen
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsages
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType
import com.elterel.unitedrentals.urshared.telematics.entity.maxValue
import com.elterel.unitedrentals.urshared.telematics.entity.UsageInDay
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.toDate
import com.elterel.unitedrentals.util.toLocalDate

import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

class GpsUsageMapper(
    private val usagesAverageFactory: UsagesAverageFactory,
    private val telematicsTextProvider: TelematicsTextProvider,
    private val dateFormatter: AppDateFormatter
) {

    companion object {
        /**
         * Length of the graph window in days, counting today.
         */
        private const val GRAPH_DAYS = 7
        /**
         * Number of legend labels per unit type; the step between labels is maxValue divided by
         * one less than this count.
         */
        private const val HOURS_USED_LEGEND_CHUNKS = 5
        private const val MILES_DRIVEN_LEGEND_CHUNKS = 2
    }

    fun mapToEquipmentUsageViewData(gpsUsages: GpsUsages, minDate: LocalDate? = null): EquipmentUsageViewData {
        // With no minDate the bound is LocalDate.MIN, so every usage is kept; a usage dated
        // exactly on minDate is also kept.
        val allUsageItems = gpsUsages.usages.filter { it.usageDate.toLocalDateThreeTen() >= (minDate ?: LocalDate.MIN) }
            .map { it.toUsageItem() }

        val usageForGraph = getUsageItemsGraph(allUsageItems)
        val usageWithoutGaps = getUsageItemsWithoutGaps(allUsageItems)
        // Averages are built from the whole GpsUsages, not from the minDate-filtered items.
        val usageAverages = usagesAverageFactory.create(gpsUsages)
        val sideLegendValues = getSideLegendValues(gpsUsages.unitMeasureType)

        return EquipmentUsageViewData(
            list = usageWithoutGaps,
            graphList = usageForGraph,
            type = gpsUsages.unitMeasureType.toViewData(),
            sideLegendValues = sideLegendValues,
            usagesAverage = usageAverages
        )
    }

    // Legend labels from max value down to 0; only the top label carries the unit postfix.
    private fun getSideLegendValues(unitMeasureType: UnitMeasureType): List<String> {
        val isHoursUsed = unitMeasureType == UnitMeasureType.HOURS_USED
        val maxValue = unitMeasureType.maxValue
        val chunks = if (isHoursUsed) HOURS_USED_LEGEND_CHUNKS else MILES_DRIVEN_LEGEND_CHUNKS

        // Counting down from maxValue and keeping the first number of each chunk gives the labels;
        // e.g. if maxValue were 24 with 5 chunks, the step is 6 and the labels are 24, 18, 12, 6,
        // 0. chunked needs a positive size, so maxValue must be at least chunks - 1.
        return (unitMeasureType.maxValue downTo 0).chunked(maxValue / (chunks - 1)) { it.first() }
            .mapIndexed { index, value ->
                if (index == 0) {
                    if (isHoursUsed) {
                        telematicsTextProvider.getHrsPostfix(value)
                    } else {
                        telematicsTextProvider.getMiPostfix(value, value.toString())
                    }
                } else {
                    value.toString()
                }
            }
    }

    private fun getUsageItemsGraph(usageItems: List<UsageItem>): List<UsageItem> {
        // Counts 6 down to 0 so the list runs oldest to newest and ends today; each day takes the
        // first item on that date, or an empty item if there is none.
        return (GRAPH_DAYS - 1 downTo 0).map {
            val date = LocalDate.now().minusDays(it.toLong())
            usageItems.find { it.date.toLocalDate() == date } ?: createUsageEmptyItem(date)
        }
    }

    // One item per day from today back to the earliest usage, filling missing days with empty items.
    private fun getUsageItemsWithoutGaps(usageItems: List<UsageItem>): List<UsageItem> {
        val allItems = mutableListOf<UsageItem>()
        // Returns an empty list when there are no usages.
        val earliestDate = usageItems.minByOrNull { it.date }?.date?.toLocalDate() ?: return allItems
        // Inclusive day count: an earliest usage three days ago gives 4 items, today back to that
        // day; an earliest date after today gives no items.
        val daysCount = ChronoUnit.DAYS.between(earliestDate, LocalDate.now()) + 1

        for (i in 0 until daysCount) {
            val itemDate = LocalDate.now().minusDays(i)
            usageItems.find { it.date.toLocalDate().isEqual(itemDate) }
                ?.let {
                    allItems.add(it)
                } ?: allItems.add(createUsageEmptyItem(itemDate))
        }

        return allItems
    }

    private fun UsageInDay.toUsageItem(): UsageItem {
        val dateTime = usageDate.toLocalDateTimeThreeTen()
        val dateSmallPattern = dateFormatter.formatDate(dateTime, SharedDateTimeFormat.DATE_ONLY_FULL)
        val dateLargePattern = dateFormatter.formatDate(dateTime, SharedDateTimeFormat.DATE_ONLY_NO_YEAR)

        return UsageItem(dateTime.toDate(), dateSmallPattern, dateLargePattern, usageValue)
    }

    private fun createUsageEmptyItem(day: LocalDate): UsageItem {
        val dateSmallPattern = dateFormatter.formatDate(day, SharedDateTimeFormat.DATE_ONLY_FULL)
        val dateLargePattern = dateFormatter.formatDate(day, SharedDateTimeFormat.DATE_ONLY_NO_YEAR)
        // A null usage value marks a day without data.
        return UsageItem(day.toDate(), dateSmallPattern, dateLargePattern, null)
    }

    fun getEmptyItemsForRange(minDate: LocalDate, rangeMinDate: LocalDate): List<EquipmentUsageListItem> {
        // Items cover minDate minus one day back to rangeMinDate inclusive, e.g. minDate on the
        // 10th and rangeMinDate on the 7th give the 9th, 8th and 7th; if rangeMinDate is not
        // before minDate, the list is empty.
        val daysBetween = ChronoUnit.DAYS.between(rangeMinDate, minDate)

        return (1..daysBetween).map {
            createUsageEmptyItem(minDate.minusDays(it)).mapToEquipmentUsageListItem()
        }
    }
}
