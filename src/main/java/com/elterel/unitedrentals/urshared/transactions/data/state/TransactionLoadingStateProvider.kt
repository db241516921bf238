package com.elterel.unitedrentals.urshared.transactions.data.state

import com.elterel.unitedrentals.urshared.data.state.StateProvider

/**
 * To handle when transaction loading is inside progress
 */
class TransactionLoadingStateProvider : StateProvider<TransactionLoadingState>() {
    /**
     * A new provider reports IDLE until LOADING is set.
     */
    override fun initState(): TransactionLoadingState {
        return TransactionLoadingState.IDLE
    }
}
