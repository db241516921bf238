package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Transaction state provider.
 *
 * Holds the loaded transactions and jobsites and clears them on account change or session clear.
 *
 * @param sharedLogger Logging abstraction from urshared.
 * @param accountChangeNotifier Centralized notifier used to register this provider for account switching cleanup.
 * @param transactionInvalidationNotifier Centralized notifier used to register for transaction invalidation.
 */
class TransactionStateProvider(
    private val sharedLogger: SharedLogger,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
) : AccountChangeObserver, TransactionInvalidationObserver, SessionClearable {

    companion object {
        private const val TAG = "TransactionStateProvider"
    }

    private val _state = MutableStateFlow<TransactionState>(TransactionState.Initial)

    /**
     * Observable state of the current transactions dataset.
     *
     * Immutable StateFlow ensuring read-only access for consumers.
     * State transitions only occur through public mutators within this class.
     */
    val state: StateFlow<TransactionState> = _state.asStateFlow()

    /**
     * Callback for requesting a data reload after transactions are invalidated.
     */
    var onInvalidationRequested: (suspend () -> Unit)? = null

    init {
        // Registration runs after _state is initialized, so a notification delivered right away
        // already finds a valid state.
        accountChangeNotifier.registerViewModel(this)
        transactionInvalidationNotifier.registerViewModel(this)
    }

    /**
     * Sets state to Loading.
     *
     * Guard skips the update if already Loading.
     */
    fun setLoading() {
        // Repeated calls while loading log once and do not re-emit.
        if (_state.value !is TransactionState.Loading) {
            sharedLogger.info(TAG, "Setting loading state")
            _state.value = TransactionState.Loading
        }
    }

    /**
     * Transitions to Failed state with the provided error details.
     *
     * @param error The failure cause surfaced from the fetch operation.
     */
    fun setFailed(error: Throwable) {
        sharedLogger.info(TAG, "Setting failed state: ${error.message}")
        // Failed replaces any Loaded data, so the lookup methods return null or empty until the
        // next successful load.
        _state.value = TransactionState.Failed(error)
    }

    /**
     * Commits the fetched transactions and jobsites to state after a successful load.
     *
     * @param transactions Authoritative list of transactions for the active account.
     * @param jobsites Authoritative list of jobsites for the active account.
     * @param accountId Account these transactions belong to.
     */
    fun updateTransactions(transactions: List<Transaction>, jobsites: List<Jobsite>, accountId: String? = null) {
        // Without an accountId the Loaded state carries null, and getLoadedAccountId returns null
        // for it.
        sharedLogger.info(TAG, "Updating transactions: ${transactions.size} items, ${jobsites.size} jobsites, accountId: $accountId")
        _state.value = TransactionState.Loaded(
            transactions = transactions,
            jobsites = jobsites,
            accountId = accountId,
        )
    }

    /**
     * Retrieves a specific transaction by its primary database identifier.
     *
     * @param transactionId Internal transaction ID.
     * @return Matching [Transaction], or null if not found in current state.
     */
    fun getTransactionById(transactionId: String): Transaction? {
        // Reading the value once into a local keeps the type check and the lookup on the same
        // snapshot, even if another caller updates state in between.
        val current = _state.value
        return if (current is TransactionState.Loaded) {
            // On duplicate ids the first match in list order is returned.
            current.transactions.find { it.id == transactionId }
        } else {
            null
        }
    }

    /**
     * Retrieves a specific transaction by its transId.
     *
     * @param transId Transaction ID of the rental transaction.
     * @return The matching [Transaction], or null if not found.
     */
    fun getTransactionByTransId(transId: String): Transaction? {
        val current = _state.value
        return if (current is TransactionState.Loaded) {
            // On duplicate transIds the first match is returned, while
            // getAllTransactionsByContractId returns all of them.
            current.transactions.firstOrNull { it.transId == transId }
        } else {
            null
        }
    }

    /**
     * Retrieves all transactions associated with a specific contract ID.
     *
     * Filters client-side by matching each transaction's transId against the contractId.
     *
     * @param contractId Contract ID to filter by.
     * @return Filtered list of transactions for this contract, or empty if not found.
     */
    fun getAllTransactionsByContractId(contractId: String): List<Transaction> {
        val current = _state.value
        return if (current is TransactionState.Loaded) {
            // Keeps every entry whose transId equals contractId, in list order.
            current.transactions.filter {
                it.transId == contractId
            }
        } else {
            emptyList()
        }
    }

    /**
     * Convenience reader for peeking at current transactions without matching [Loaded] manually.
     *
     * @return Current transaction list, or null if not in Loaded state.
     */
    fun getCurrentTransactions(): List<Transaction>? =
        (_state.value as? TransactionState.Loaded)?.transactions

    /**
     * Convenience reader for peeking at current jobsites without matching [Loaded] manually.
     *
     * @return Current jobsite list, or null if not in Loaded state.
     */
    fun getCurrentJobsites(): List<Jobsite>? =
        (_state.value as? TransactionState.Loaded)?.jobsites

    /**
     * Returns the accountId embedded in the current Loaded state.
     *
     * @return The account ID, or null if state is not Loaded or was loaded without one.
     */
    fun getLoadedAccountId(): String? =
        (_state.value as? TransactionState.Loaded)?.accountId

    /**
     * Clears all transaction and jobsite data from memory.
     */
    fun reset() {
        sharedLogger.info(TAG, "Reset — clearing transaction state")
        // Initial is the same state used before the first load, so readers cannot tell a reset
        // from a fresh start.
        _state.value = TransactionState.Initial
    }

    override suspend fun clear() {
        // Logs before resetting, so the log entry comes ahead of the state change.
        logClearInfo(sharedLogger)
        reset()
    }

    override suspend fun onAccountChanged() {
        sharedLogger.info(TAG, "Account changed — clearing transaction state")
        // Goes straight to Initial instead of calling reset, so only the account-change log line
        // is written.
        _state.value = TransactionState.Initial
    }

    override suspend fun onTransactionsInvalidated() {
        sharedLogger.info(TAG, "Transactions invalidated — requesting reload")
        // With no callback set, the invalidation is dropped and the current state, including
        // Loaded data, stays unchanged.
        onInvalidationRequested?.invoke()
    }

    /**
     * Unregisters this provider from centralized observer notifiers.
     */
    fun dispose() {
        // State is not cleared here, so the last value stays readable after dispose.
        accountChangeNotifier.unregisterViewModel(this)
        transactionInvalidationNotifier.unregisterViewModel(this)
    }
}
