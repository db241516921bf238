/*
 * Holds optional text and row view data for a rental header's status details, plus a required
 * share-text string.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates this class's serializer; no property has a default, so each must
 * be given when it is constructed.
 */
@Serializable
data class RentalHeaderStatusInfo(
    val returnDateLabel: TextViewData?,
    val returnDateValue: TextViewData?,
    val status: TextViewData?,
    val deliveryStatus: TextViewData?,
    val serviceRequestIssue: TextViewData?,
    val pickupRequestTicket: TextViewData?,
    val reservationInstruction: RowViewData?,
    val quantityOnPickup: TextViewData?,
    val quantityOnRent: TextViewData?,
    val jobsiteName: TextViewData?,
    val copyShareText: String
)
