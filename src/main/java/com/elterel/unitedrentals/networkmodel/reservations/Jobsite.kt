/*
 * Describes a jobsite with its contact details, a shared Address and its coordinates, and every
 * field may be null.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.shared.Address

/**
 * Latitude and longitude are strings here, so they must be parsed before any numeric use.
 */
data class Jobsite(
    val dalJobsiteId: String?,
    val contact: String?,
    val name: String?,
    val address: Address?,
    val phone: String?,
    val fax: String?,
    val mobile: String?,
    val email: String?,
    val latitude: String?,
    val longitude: String?
)
