/*
 * Converts a jobsite network response into a JobsiteEntity, defaulting missing text fields to
 * empty strings.
 */
package com.elterel.unitedrentals.networkmodel.jobsites.model

import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity

fun JobsiteResponse.mapToJobsiteEntity(): JobsiteEntity {
    val address = attributes?.address

    return JobsiteEntity(
        id = id ?: "",
        name = attributes?.name ?: "",
        addressLineOne = address?.address1 ?: "",
        addressLineTwo = address?.address2 ?: "",
        city = address?.city ?: "",
        state = address?.state ?: "",
        zip = address?.zip ?: "",
        lat = attributes?.latitude!!,
        long = attributes?.longitude!!,
        phone = attributes?.phone!!,
        jobsiteId = attributes?.jobsiteId ?: ""
    )
}
