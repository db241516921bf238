/*
 * Immutable record pairing a return date-time with contract and account ids.
 */
package com.elterel.unitedrentals.entities.contracts

import org.threeten.bp.LocalDateTime

data class ExtendConfirmation(
    val returnDate: LocalDateTime,
    val contractId: String,
    val accountId: String
)
