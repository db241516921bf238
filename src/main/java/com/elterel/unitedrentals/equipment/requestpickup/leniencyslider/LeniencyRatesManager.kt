/*
 * Keeps leniency rate results and loading flags per transaction id in StateFlows, with each update
 * copying the current map and publishing a new one so collectors see every change. loadRates marks
 * all given transactions as loading, then asks leniencyModel for each transaction's rates in
 * concurrent coroutines. Each result is stored as success or Error view data, which also clears
 * that id's loading flag. Failures are also published through errorEvents and kept in lastError.
 */
package com.elterel.unitedrentals.equipment.requestpickup.leniencyslider

import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class LeniencyRatesManager(
    private val leniencyModel: LeniencyModel
) {
    /**
     * clear() empties this container without disposing it, so it can still accept new disposables
     * afterwards.
     */
    internal var disposable = CompositeDisposable()

    // Centralized state management - single source of truth
    private val _ratesState =
        MutableStateFlow<Map<String, RequestPickupActivityViewData>>(emptyMap())
    val ratesState: StateFlow<Map<String, RequestPickupActivityViewData>> =
        _ratesState.asStateFlow()

    // Shared loading states for all items
    private val _loadingState = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val loadingState: StateFlow<Map<String, Boolean>> = _loadingState.asStateFlow()

    // Error handling
    private val _errorEvents = MutableSharedFlow<Throwable>(extraBufferCapacity = Channel.UNLIMITED)
    val errorEvents: SharedFlow<Throwable> = _errorEvents.asSharedFlow()

    private val _lastError = MutableStateFlow<Throwable?>(null)
    val lastError: StateFlow<Throwable?> = _lastError.asStateFlow()

    // Helper methods for centralized state management
    fun setLoadingForTransaction(transactionId: String, isLoading: Boolean) {
        // Copying and then reassigning publishes a new map instance; mutating the existing map in
        // place would not make the StateFlow emit.
        val currentState = _loadingState.value.toMutableMap()
        currentState[transactionId] = isLoading
        _loadingState.value = currentState
    }

    fun setRatesForTransaction(transactionId: String, viewData: RequestPickupActivityViewData) {
        val currentState = _ratesState.value.toMutableMap()
        currentState[transactionId] = viewData
        _ratesState.value = currentState
        // Storing any view data, including Error, also ends loading for that id.
        setLoadingForTransaction(transactionId, false)
    }

    // Public getters
    fun getRatesForTransaction(transactionId: String): List<RateCalendarListItem>? {
        val viewData = _ratesState.value[transactionId]
        // Returns null both for an unknown id and for an id whose stored view data is any other
        // variant, such as Error.
        return if (viewData is RequestPickupActivityViewData.SuccessSingleRates) {
            viewData.rates
        } else null
    }

    fun isLoadingForTransaction(transactionId: String): Boolean {
        // An id that was never registered counts as not loading.
        return _loadingState.value[transactionId] ?: false
    }

    fun getViewDataForTransaction(transactionId: String): RequestPickupActivityViewData? {
        return _ratesState.value[transactionId]
    }

    // Clear all data
    fun clear() {
        _ratesState.value = emptyMap()
        _loadingState.value = emptyMap()
        _lastError.value = null
        disposable.clear()
    }

    // Clear errors but keep successful data
    fun clearErrors() {
        val currentState = _ratesState.value.toMutableMap()
        // For example, {a: SuccessSingleRates, b: Error} becomes {a}. Loading flags and lastError
        // are left unchanged.
        val cleanedState = currentState.filter { (_, viewData) ->
            viewData is RequestPickupActivityViewData.SuccessSingleRates
        }
        _ratesState.value = cleanedState
    }

    // Replace loading states with the given transactions, all marked as loading
    fun initializeLoading(transactionIds: List<String>) {
        // Replaces the whole map, so ids from an earlier load no longer appear in loadingState,
        // although their rates remain in ratesState.
        _loadingState.value = transactionIds.associateWith { true }
    }

    // Load rates by rental IDs
    suspend fun loadRatesByIds(rentalIds: List<String>) {
        // Rental ids for which getTransaction returns null are skipped without any error being
        // reported.
        val transactions = rentalIds.mapNotNull { rentalId ->
            leniencyModel.getTransaction(rentalId)
        }

        loadRates(transactions)
    }

    // Handle rates errors
    private fun handleRatesError(error: Throwable) {
        // Errors go both to the event stream and to the retained last-error value.
        _errorEvents.tryEmit(error)
        _lastError.value = error
    }

    // Load rates for the given transactions in parallel
    suspend fun loadRates(transactions: List<Transaction>) = coroutineScope {
        // Initialize loading states for all transactions
        initializeLoading(transactions.map { it.id })

        // Execute all requests in parallel
        val deferredResults = transactions.map { transaction ->
                async {
                    val transactionId = transaction.id
                    // Catching inside each async block keeps one failing transaction from
                    // cancelling its siblings within the coroutineScope.
                    try {
                        // Set loading state
                        setLoadingForTransaction(transactionId, true)


                        val ratesResult = leniencyModel.leniencyRates(transaction)

                        // A failed Result is stored as Error view data carrying the transaction
                        // id, with the message falling back to an empty string and reportAvailable
                        // false.
                        ratesResult.fold(
                            onSuccess = { ratesViewData ->
                                // Set rates for this transaction
                                setRatesForTransaction(transactionId, ratesViewData)
                            },
                            onFailure = { error ->
                                handleRatesError(error)
                                val errorData = ReportableErrorData(error.message ?: "", reportAvailable = false)
                                val errorViewData = RequestPickupActivityViewData.Error(error, errorData, transactionId)
                                setRatesForTransaction(transactionId, errorViewData)
                            }
                        )
                    } catch (ex: Exception) {
                        // On a thrown exception, no Error view data is stored, so this id keeps
                        // whatever view data it had before. Only its loading flag is reset.
                        handleRatesError(ex)
                        // Always clear loading state in case of error
                        setLoadingForTransaction(transactionId, false)
                    }
                }
            }

            // Wait for all requests to complete
            deferredResults.awaitAll()
        }
}
