/*
 * Models the outcome of submitting a service request as one of three closed cases that callers can
 * match exhaustively.
 */
package com.elterel.unitedrentals.requestservice.viewdata

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.invoices.viewdata.CommonViewData
import com.elterel.unitedrentals.requestservice.RequestServiceConfirmationViewData

/**
 * Because the class is sealed, a when over it needs no else branch, and each case also inherits
 * CommonViewData.
 */
sealed class RequestServiceViewData: CommonViewData() {
    data class Success(val details: RequestServiceConfirmationViewData): RequestServiceViewData()
    data class Error(val exception: UrException): RequestServiceViewData()
    data class IssueCodes(val codes: List<RequestServiceIssueItem>): RequestServiceViewData()
}
