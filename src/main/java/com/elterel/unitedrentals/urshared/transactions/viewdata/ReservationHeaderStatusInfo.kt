/*
 * Serializable status block for a reservation header, holding optional status text, an optional
 * instruction row and share text.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import kotlinx.serialization.Serializable

/**
 * No property has a default, so default decoding requires every key, including nullable ones.
 */
@Serializable
data class ReservationHeaderStatusInfo(
    val status: TextViewData?,
    val reservationInstruction: RowViewData?,
    val copyShareText: String
)
