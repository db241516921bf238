/*
 * Builds the branch list for the branch locator. It loads all branches using a load mode derived
 * from loadFreshData, then keeps only branches flagged for the locator whose address country
 * belongs to one of the requested regions. It rewrites each kept branch's weekday, Saturday and
 * Sunday opening-hour strings. Each end of an hour range is parsed as a 12-hour clock time and
 * reformatted with dateFormatter as time only. Any string that cannot be parsed is left unchanged.
 */
package com.elterel.unitedrentals.urshared.branches.usecase

import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.subdivision.Region
import com.elterel.unitedrentals.urshared.app.utils.subdivision.RegionMapper
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.branches.repository.BranchesRepository
import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atTime
import kotlinx.datetime.toInstant

class GetBranchesForBranchLocatorUseCase(
    private val branchesRepository: BranchesRepository,
    private val loadFreshData: Boolean,
    private val dateFormatter: SharedDateFormatter
) {

    suspend fun execute(regions: List<Region> = Region.entries): Result<List<Branch>> = asResult {
        // Countries from every requested region are merged into one set, so a country shared by
        // two regions is counted once; by default all Region entries are used.
        val supportedCountries = regions.flatMap { RegionMapper.getSupportedCountries(it) }.toSet()

        branchesRepository.getAll(loadFreshData.toLoadMode())
            .filter { branch -> branch.isForBranchLocator && branch.address?.country in supportedCountries }
            .map { branch -> branch.copy(openingHours = formatTimeRange(branch.openingHours, dateFormatter)) }
    }

    /**
     * Only a string with exactly one "-" is reformatted: "8:00 AM - 5:00 PM" splits into two
     * parts, while "Closed" or text with extra hyphens returns unchanged.
     */
    private fun formatTimeRange(timeRange: String, dateFormatter: SharedDateFormatter): String {
        val parts = timeRange.split("-")
        if (parts.size == 2) {
            try {
                // Parse AM/PM time strings directly
                val startTime = parts[0].trim().uppercase()
                val startInstant = parseAmPmTime(startTime)
                val endTime = parts[1].trim().uppercase()
                val endInstant = parseAmPmTime(endTime)
                
                // Both ends must parse; if either is null, control falls through to return the
                // original string.
                if (startInstant != null && endInstant != null) {
                    return "${dateFormatter.formatDate(startInstant, SharedDateTimeFormat.TIME_ONLY)} - ${dateFormatter.formatDate(endInstant, SharedDateTimeFormat.TIME_ONLY)}"
                }
            } catch (e: Exception) {
                // If parsing fails, return the original string
            }
        }
        return timeRange
    }
    
    /**
     * For example, "7:30 PM" gives hour 7 and minute 30, and PM adds 12 to make 19:30. "12 AM"
     * becomes 0:00, and a time with no minutes uses minute 0. A non-numeric part or an hour or
     * minute outside the LocalTime range throws and yields null.
     */
    private fun parseAmPmTime(timeStr: String): Instant? {
        return try {
            val time = timeStr.uppercase()
            val isPm = time.contains("PM")
            val isAm = time.contains("AM")
            val cleanTime = time.replace("AM", "").replace("PM", "").trim()
            val components = cleanTime.split(":")
            var hour = components[0].toInt()
            val minute = if (components.size > 1) components[1].toInt() else 0
            
            if (isPm && hour < 12) hour += 12
            if (isAm && hour == 12) hour = 0
            
            // The fixed UTC date only anchors the parsed clock time, so LocalTime can become the
            // Instant that formatDate takes.
            val today = LocalDate(2026, 4, 29) // Use a fixed date for time parsing
            today.atTime(LocalTime(hour, minute)).toInstant(TimeZone.UTC)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Handles a whole OpeningHours: null stays null, and copy keeps every field other than the
     * three hour strings.
     */
    private fun formatTimeRange(openingHours: OpeningHours?, dateFormatter: SharedDateFormatter): OpeningHours? {
        if (openingHours == null) return null
        return openingHours.copy(
            weekday = formatTimeRange(openingHours.weekday, dateFormatter),
            saturday = formatTimeRange(openingHours.saturday, dateFormatter),
            sunday = formatTimeRange(openingHours.sunday, dateFormatter)
        )
    }
}
