/*
 * Drives the More screen's UiState from MoreComposer: each loadMore call emits Loading, then
 * Content or Error. loadJob holds the latest load, and starting another load cancels it so only
 * one load writes state. Successful view data is saved to MoreStateCache, and an account change
 * clears the cache and reloads. The registration with AccountChangeNotifier made in init is undone
 * in onCleared.
 */
package com.elterel.unitedrentals.urshared.ui.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.urshared.app.AccountChangeObserver
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.ui.da.UiState

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the More screen.
 *
 * Manages screen lifecycle, caching, and account-change invalidation.
 */
class MoreViewModel(
    private val moreComposer: MoreComposer,
    private val moreStateCache: MoreStateCache,
    private val accountChangeNotifier: AccountChangeNotifier
) : ViewModel(), AccountChangeObserver {

    private val _uiState = MutableStateFlow<UiState>(UiState.Initial)
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    private var loadJob: Job? = null

    init {
        accountChangeNotifier.registerViewModel(this)
    }

    fun loadMore() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = UiState.Loading(moreComposer.composeLoading())
            try {
                moreComposer.composeMore()
                    .onSuccess { result ->
                        moreStateCache.saveToCache(result.viewData)
                        _uiState.value = UiState.Content(result.viewData)
                    }
                    .onFailure { error ->
                        if (error is CancellationException) throw error
                        // Failures that are not an UrException are wrapped with ErrorType.UNKNOWN,
                        // so Error always holds an UrException.
                        _uiState.value = UiState.Error(error as? UrException ?: UrException(ErrorType.UNKNOWN, error))
                    }
            } catch (e: Exception) {
                // This catches exceptions thrown outside the Result, such as from composeMore
                // itself. Cancellation is rethrown so a superseded load ends quietly instead of
                // showing Error.
                if (e is CancellationException) throw e
                _uiState.value = UiState.Error(e as? UrException ?: UrException(ErrorType.UNKNOWN, e))
            }
        }
    }

    override suspend fun onAccountChanged() {
        // Clearing the cache before the reload means the old account's view data is gone before
        // new data is saved.
        moreStateCache.clearCache()
        loadJob?.cancel()
        loadJob = null
        loadMore()
    }

    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        accountChangeNotifier.unregisterViewModel(this)
    }
}
