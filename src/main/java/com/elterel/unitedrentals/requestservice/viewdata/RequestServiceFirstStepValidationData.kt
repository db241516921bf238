/*
 * Plain values mirroring the first step's inputs, without Compose state wrappers.
 */
package com.elterel.unitedrentals.requestservice.viewdata

data class RequestServiceFirstStepValidationData(
    val issueItem: RequestServiceIssueItem?,
    var additionalInfo: String
)
