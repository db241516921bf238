/*
 * Serializable pair of ColumnViewData values: one holding the transaction details, one for their
 * status.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ColumnViewData
import kotlinx.serialization.Serializable

@Serializable
data class TransactionDetailsViewData(
    val column: ColumnViewData,
    val statusViewData: ColumnViewData
)
