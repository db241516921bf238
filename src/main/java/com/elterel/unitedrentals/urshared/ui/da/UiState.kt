/*
 * Defines the screen states a view model publishes, from Initial through Loading to Content, Empty
 * or Error, most of them able to carry shared view data. The helper predicates and getters return
 * false or null for other kinds of state, so callers can read data without casting.
 */
package com.elterel.unitedrentals.urshared.ui.da

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

sealed interface UiState {
    data object Initial : UiState

    data class Loading(val data: SharedViewData? = null) : UiState

    data class Content(
        val data: SharedViewData,
        val params: ViewParams? = null,
        val isRefreshing: Boolean = false
    ) : UiState {
        /**
         * Returns a copy that keeps data and params, changing only the refresh flag.
         */
        fun withIsRefreshing(isRefreshing: Boolean) = copy(isRefreshing = isRefreshing)
    }

    data class Empty(val data: SharedViewData? = null) : UiState

    data class Error(
        val exception: UrException,
        val data: SharedViewData? = null
    ) : UiState

    fun isInitial() = this is Initial
    fun isLoading() = this is Loading
    fun isContent() = this is Content
    fun isError() = this is Error

    val contentData: SharedViewData? get() = (this as? Content)?.data
    val contentParams: ViewParams? get() = (this as? Content)?.params
    val errorType: ErrorType? get() = (this as? Error)?.errorType
    val errorData: SharedViewData? get() = (this as? Error)?.data
}
