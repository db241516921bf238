package com.elterel.unitedrentals.equipment.filters.jobsites

import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity

/**
 * Copies every field one-to-one; the entity's name becomes jobsiteName.
 */
fun JobsiteEntity.mapToJobsiteDetailItem(): JobsiteDetailItem {
    return JobsiteDetailItem(
        id = id,
        jobsiteName = name,
        address1 = address1,
        address2 = address2,
        city = city,
        state = state,
        zip = zip,
        latitude = latitude,
        longitude = longitude,
        phone = phone
    )
}
