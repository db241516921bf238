package com.elterel.unitedrentals.urshared.ui.equipment.list

import java.util.Comparator

/**
 * Comparator for transactions: reservations first, then by start date (nulls last),
 * then alphabetically by name.
 */
val transactionComparator: Comparator<TransactionListItemWithTransaction> =
    compareBy<TransactionListItemWithTransaction> { !it.listItem.isReservation }
        .thenBy(nullsLast()) { it.transaction.startDateTime }
        .thenBy { it.transaction.name.lowercase() }
