/*
 * Reports to analytics, as an empty-coordinates error, a jobsite whose location lacks a latitude
 * or longitude, sending its id, its name and a one-line address.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

open class RentalModelDataValidator(
    private val analytics: Analytics
) {

    open fun invalidJobsiteCoordinatesAnalyticsEvent(jobsiteDetailData: Jobsite?) {
        // Nothing is sent for a null jobsite or when both coordinates exist; a null location
        // counts as missing.
        if ((jobsiteDetailData == null) || (jobsiteDetailData.location?.longitude != null && jobsiteDetailData.location?.latitude != null)) {
            return
        }

        // address2 is appended after a space only when non-empty, for example "1 Main St Suite 4"
        // followed by "Springfield, IL 62701".
        val address = if (jobsiteDetailData.address.address2.isNullOrEmpty())
            jobsiteDetailData.address.address1 else "${jobsiteDetailData.address.address1} ${jobsiteDetailData.address.address2}"
        val city = "${jobsiteDetailData.address.city}, ${jobsiteDetailData.address.state} ${jobsiteDetailData.address.zip}"
        analytics.error.emptyCoordinates(jobsiteDetailData.id, jobsiteDetailData.name, "$address $city", "jobsite")
    }
}
