/*
 * Keeps the app-wide download result in a StateFlow that moves Initial → Loading → Loaded, and
 * drops back to Initial on session clear, account change or cancellation. The constructor
 * registers the provider with both notifiers, so dispose must be called to stop their callbacks.
 * Each load goes through DownloadAppDataUseCase and is combined with the last Loaded result. A
 * transaction invalidation either goes to onEquipmentInvalidated or starts a reload with
 * downloadEquipment set.
 */
package com.elterel.unitedrentals.urshared.app.usecase

import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationObserver

import java.util.concurrent.CancellationException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AppDataProvider(
    private val sharedLogger: SharedLogger,
    private val accountChangeNotifier: AccountChangeNotifier,
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier,
    private val downloadAppDataUseCase: DownloadAppDataUseCase
) : AccountChangeObserver, SessionClearable, TransactionInvalidationObserver {

    companion object {
        private const val TAG = "AppDataProvider"
    }

    /**
     * When set, this replaces the built-in reload in onTransactionsInvalidated.
     */
    var onEquipmentInvalidated: (suspend () -> Unit)? = null

    private val _state = MutableStateFlow<AppDataState>(AppDataState.Initial)
    val state: StateFlow<AppDataState> = _state.asStateFlow()

    init {
        accountChangeNotifier.registerViewModel(this)
        transactionInvalidationNotifier.registerViewModel(this)
    }

    suspend fun load(config: DownloadConfig) {
        sharedLogger.info(TAG, "Loading app data: $config")

        // Read before the switch to Loading, because after that the old result is no longer
        // reachable from state.
        val previousResult = (_state.value as? AppDataState.Loaded)?.result

        _state.value = AppDataState.Loading

        try {
            val newResult = downloadAppDataUseCase.execute(config)
            // Combine with previously loaded data so partial downloads keep earlier results
            val merged = previousResult?.merge(newResult) ?: newResult
            sharedLogger.info(TAG, "App data loaded")
            _state.value = AppDataState.Loaded(merged)
        } catch (e: CancellationException) {
            sharedLogger.info(TAG, "App data loading cancelled")
            // On cancellation the old result is dropped as well, and the exception is rethrown so
            // the coroutine still cancels.
            _state.value = AppDataState.Initial
            throw e
        }
    }

    /**
     * Returns null during Loading, even if earlier data existed.
     */
    fun getCurrentResult(): DownloadAppDataResult? {
        return (_state.value as? AppDataState.Loaded)?.result
    }

    fun reset() {
        sharedLogger.info(TAG, "Reset — clearing app data state")
        _state.value = AppDataState.Initial
    }

    override suspend fun clear() {
        logClearInfo(sharedLogger)
        reset()
    }

    /**
     * Nothing is reloaded here, and the next load has no previous result to merge with.
     */
    override suspend fun onAccountChanged() {
        sharedLogger.info(TAG, "Account changed — clearing app data state")
        _state.value = AppDataState.Initial
    }

    override suspend fun onTransactionsInvalidated() {
        sharedLogger.info(TAG, "Transactions invalidated — reloading equipment")
        val callback = onEquipmentInvalidated
        if (callback != null) {
            callback()
        } else {
            // Because load merges with any Loaded result, data loaded earlier stays next to the
            // new equipment.
            load(
                DownloadConfig(
                    downloadEquipment = true
                )
            )
        }
    }

    /**
     * Undoes the registrations made in init.
     */
    fun dispose() {
        accountChangeNotifier.unregisterViewModel(this)
        transactionInvalidationNotifier.unregisterViewModel(this)
    }
}
