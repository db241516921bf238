/*
 * Turns a distance in meters into display text in the region's configured unit, miles or
 * kilometers. formatAbbreviated converts the value, formats the number and appends a localized
 * unit abbreviation, and formatAway places that result into a localized template. The unit is read
 * from the region configuration on every call, so the output follows region changes without
 * rebuilding the formatter.
 */
package com.elterel.unitedrentals.urshared.distance

import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedNumberFormatter
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

class BranchDistanceFormatter(
    private val regionConfigurationManager: RegionConfigurationManager,
    private val numberFormatter: SharedNumberFormatter,
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    fun formatAway(distanceMeters: Double): String {
        val distanceText = formatAbbreviated(distanceMeters)
        // Every "{0}" in the template is replaced, and a template without it is returned
        // unchanged.
        return "branch_locator_details_branch_distance_away_format".localized().replace(DISTANCE_PLACEHOLDER, distanceText)
    }

    fun formatAbbreviated(distanceMeters: Double): String {
        val unit = regionConfigurationManager.getDistanceUnit()
        val metersPerUnit = when (unit) {
            DistanceUnit.MILES -> METERS_PER_MILE
            DistanceUnit.KILOMETERS -> METERS_PER_KILOMETER
        }
        // For example, 3218.688 meters in a miles region gives 2.0 before formatting, which allows
        // at most one fraction digit.
        val valueInUnit = distanceMeters / metersPerUnit
        val formattedValue = numberFormatter.format(
            value = valueInUnit,
            minFractionDigits = 0,
            maxFractionDigits = 1
        )
        val abbreviation = abbreviationKey(unit).localized()
        return "$formattedValue $abbreviation"
    }

    private fun abbreviationKey(unit: DistanceUnit): String = when (unit) {
        DistanceUnit.MILES -> "branch_locator_details_branch_miles_abbrev"
        DistanceUnit.KILOMETERS -> "branch_locator_details_branch_kilometers_abbrev"
    }

    private companion object {
        const val METERS_PER_MILE = 1609.344
        const val METERS_PER_KILOMETER = 1000.0
        const val DISTANCE_PLACEHOLDER = "{0}"
    }
}
