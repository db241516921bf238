/*
 * Holds one account record as plain nullable data that kotlinx.serialization can turn into and out
 * of a serial format such as JSON, with no logic of its own.
 */
package com.elterel.unitedrentals.urshared.feature.userInfo.data.dto

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding accepts input with any key left out
 * and the missing ones stay null. The types follow the data as given: approver and reports are
 * Booleans, while notificationsEnabled and creditCardAuthorized are kept as Strings.
 */
@Serializable
data class AccountInfoDto(
    val accountId: String? = null,
    val accountName: String? = null,
    val accountType: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val approver: Boolean? = null,
    val approverEmail: String? = null,
    val approverProxyEmail: String? = null,
    val city: String? = null,
    val corporateLink: Boolean? = null,
    val country: String? = null,
    val customerAdmin: Boolean? = null,
    val employeeId: String? = null,
    val fullName: String? = null,
    val lastMaintainedBy: String? = null,
    val lastMaintainedDateTime: String? = null,
    val level: String? = null,
    val linkType: String? = null,
    val location: String? = null,
    val notificationsEnabled: String? = null,
    val parentLevel: String? = null,
    val reports: Boolean? = null,
    val requestor: Boolean? = null,
    val state: String? = null,
    val status: String? = null,
    val statusDesc: String? = null,
    val totalControlParentId: String? = null,
    val totalControlParentName: String? = null,
    val zip: String? = null,
    val creditCardAuthorized: String? = null,
)
