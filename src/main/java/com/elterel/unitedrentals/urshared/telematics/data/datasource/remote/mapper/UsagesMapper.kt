/*
 * Builds GpsUsages from a usages DTO: a unit type, a list of daily usage values sorted newest
 * first, and 7-day and 28-day averages. The unit type comes from the first result's code. Each
 * day's value comes from GpsMeasurementValueMapper for that unit type and is then passed through
 * GpsUsagesLimiter, and its date is parsed by DateParser. The averages are read from the result
 * whose raw reported time matches the newest day. A null or empty result list throws UrException
 * with NO_DATA.
 */
package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.app.utils.extension.roundUpToInt
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages.Result
import com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.usages.UsagesDto
import com.elterel.unitedrentals.urshared.telematics.entity.GpsUsages
import com.elterel.unitedrentals.urshared.telematics.entity.LastDayAverage
import com.elterel.unitedrentals.urshared.telematics.entity.UnitMeasureType
import com.elterel.unitedrentals.urshared.telematics.entity.UsageInDay

class UsagesMapper(
    private val unitMeasureTypeMapper: UnitMeasureTypeMapper,
    private val dateParser: DateParser,
    private val limiter: GpsUsagesLimiter,
    private val gpsMeasurementValueMapper: GpsMeasurementValueMapper
) {

    /**
     * Keeps the raw reported string next to the parsed day so the newest entry can later be
     * matched back to its source Result by exact string equality.
     */
    data class UsageInDayWithRawDate(val dateUsage: UsageInDay, val rowDate: String)

    fun map(dto: UsagesDto): GpsUsages {
        val results = dto.result
        /**
         * The unit code is read before the emptiness check, so a null list maps a null code to
         * HOURS_USED just before the throw.
         */
        val unitMeasureType = results?.firstOrNull()?.unitMeasureType
        val unitMeasureTypeValue = unitMeasureTypeMapper.mapFromResult(unitMeasureType)
        if (results.isNullOrEmpty()) {
            throw UrException(
                errorType = ErrorType.NO_DATA,
                innerException = IllegalStateException("GpsUsages result was null or empty")
            )
        }
        /**
         * filterIsInstance drops null entries from the result list before mapping.
         */
        val dailyUsages = mapDayUsageWithRawDate(results.filterIsInstance<Result>(), unitMeasureTypeValue)

        /**
         * The first daily usage is the newest after the descending sort. Its averages come from
         * the first result whose reportedDateTime string equals that entry's raw date, and with no
         * match both averages become NotAvailable.
         */
        val telemetryLatestUsage = if (dailyUsages.isEmpty()) null
        else dailyUsages.firstOrNull()?.let { usage ->
            results.firstOrNull { result ->
                result?.reportedDateTime != null && result.reportedDateTime == usage.rowDate
            }
        }
        val usagesList = dailyUsages.map { it.dateUsage }
        val last7DayAverage = mapLast7DayAverage(telemetryLatestUsage)
        val last28DayAverage = mapLast28DayAverage(telemetryLatestUsage)
        return GpsUsages(unitMeasureTypeValue, usagesList, last7DayAverage, last28DayAverage)
    }

    private fun mapLast28DayAverage(lastUsage: Result?) =
        if (lastUsage != null) {
            // The 28-day average counts as available when any one of the three figures is
            // non-null, and all three are passed through roundUpToInt as they are.
            if (lastUsage.last28DaysUtil != null || lastUsage.last28DaysAvgHrs != null || lastUsage.last28DaysAvgMiles != null)
                LastDayAverage.AvailableLastDayAverage(
                    lastUsage.last28DaysUtil.roundUpToInt(),
                    lastDayAverageHours = lastUsage.last28DaysAvgHrs.roundUpToInt(),
                    lastDayAverageMiles = lastUsage.last28DaysAvgMiles.roundUpToInt()
                )
            else
                LastDayAverage.NotAvailable
        } else {
            LastDayAverage.NotAvailable
        }

    private fun mapLast7DayAverage(lastUsage: Result?): LastDayAverage =
        if (lastUsage != null) {
            // Uses the same rule as the 28-day average, but with the 7-day fields.
            if (lastUsage.last7DaysUtil != null || lastUsage.last7DaysAvgHrs != null || lastUsage.last7DaysAvgMiles != null)
                LastDayAverage.AvailableLastDayAverage(
                    lastUsage.last7DaysUtil.roundUpToInt(),
                    lastDayAverageHours = lastUsage.last7DaysAvgHrs.roundUpToInt(),
                    lastDayAverageMiles = lastUsage.last7DaysAvgMiles.roundUpToInt()
                )
            else
                LastDayAverage.NotAvailable
        } else {
            LastDayAverage.NotAvailable
        }

    /**
     * A row with a null or empty reported time becomes null, and so does any row whose value
     * mapping, limiting or date parsing throws. The nulls are then filtered out, and the rest are
     * sorted by parsed date, newest first.
     */
    private fun mapDayUsageWithRawDate(
        results: List<Result>,
        unitMeasureType: UnitMeasureType
    ) = results.map { result ->
        if (result.reportedDateTime.isNullOrEmpty()) null
        else
            try {
                UsageInDayWithRawDate(
                    dateUsage = UsageInDay(
                        usageValue = limiter.limitGpsUsageValue(
                            value = gpsMeasurementValueMapper.map(unitMeasureType, result),
                            unitMeasureType = unitMeasureType
                        ),
                        usageDate = dateParser.toLocalDateTime(result.reportedDateTime)
                    ),
                    rowDate = result.reportedDateTime
                )
            } catch (e: Exception) {
                // Swallowing the exception drops only the failing day, so the other rows still
                // produce usages.
                null
            }
    }.filterIsInstance<UsageInDayWithRawDate>().sortedByDescending { it.dateUsage.usageDate }
}
