/*
 * Two transaction loading states; TransactionLoadingStateProvider starts in IDLE.
 */
package com.elterel.unitedrentals.urshared.transactions.data.state

enum class TransactionLoadingState {
    LOADING, IDLE
}
