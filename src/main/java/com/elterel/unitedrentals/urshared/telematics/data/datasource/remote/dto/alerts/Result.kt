package com.elterel.unitedrentals.urshared.telematics.data.datasource.remote.dto.alerts

import kotlinx.serialization.Serializable

/**
 * One equipment alert. alertType is a two-letter code (RH, LB, LF, ...); alertValue is the reading
 * as text, dated by alertLastReadDateTime or alertCreateDateTime depending on the type.
 */
@Serializable
data class Result(
    val alertType: String? = null,
    val alertValue: String? = null,
    val alertLastReadDateTime: String? = null,
    val alertCreateDateTime: String? = null,
    val transId: String? = null,
    val transLineId: String? = null,
    val equipmentId: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val catalogClass: String? = null,
    val catalogClassDescription: String? = null,
    val make: String? = null,
    val model: String? = null,
    val jobName: String? = null,
    val jobsiteAddress1: String? = null,
    val jobsiteCity: String? = null,
    val jobsiteState: String? = null,
)
