/*
 * Tells a reservation from a rental; neither constant carries data.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

enum class TransactionType {
    RESERVATION,
    RENTAL
}
