/*
 * Holds a session's log list and the set of priorities to show. It combines the DAO's Flow with
 * the selection. It filters only when the selection is not empty.
 */
package com.briroto.ui.logs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briroto.data.db.AppLogDao
import com.briroto.data.model.AppLog
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * A session's logs, newest first; an empty priority selection shows every priority.
 */
class LogListViewModel(appLogDao: AppLogDao, sessionId: String) : ViewModel() {

    private val _selectedPriorities = MutableStateFlow<Set<Int>>(emptySet())
    val selectedPriorities: StateFlow<Set<Int>> = _selectedPriorities.asStateFlow()

    /**
     * Re-filters whenever the stored list or the selection changes; Eagerly starts collecting when
     * the view model is created, and the value is an empty list until the query emits.
     */
    val logs: StateFlow<List<AppLog>> =
        combine(appLogDao.getLogsForSessionSummary(sessionId), _selectedPriorities) { logs, priorities ->
            if (priorities.isEmpty()) logs else logs.filter { it.priority in priorities }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Replaces the whole selection; LogListScreen passes the current set plus one priority.
     */
    fun filterByPriority(priorities: Set<Int>) {
        _selectedPriorities.value = priorities
    }
}
