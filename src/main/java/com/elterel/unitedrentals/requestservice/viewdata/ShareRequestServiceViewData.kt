/*
 * Holds the four text values describing a service request that is to be shared.
 */
package com.elterel.unitedrentals.requestservice.viewdata

data class ShareRequestServiceViewData(
    val equipmentNumber: String,
    val confirmationNumber: String,
    val serviceIssue: String,
    val issueDescription: String,
)
