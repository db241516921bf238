/*
 * Carries the result of loading a transaction's details: either the transaction with its rental
 * view data, or the error that was thrown.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

sealed class TransactionDetailResults {
    data class Success(val transaction: Transaction, val rentalDetailViewData: RentalDetailViewData) : TransactionDetailResults()
    data class Error(val exception: Throwable) : TransactionDetailResults()
}
