/*
 * Keeps at most one SharedViewData. Each save replaces the previous one, and clearing resets it so
 * hasCachedData reports false.
 */
package com.elterel.unitedrentals.urshared.ui.employeeaccountselector

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData

/**
 * Holds the most recently saved view data in memory.
 */
class EmployeeAccountSelectorStateCache {
    private var cachedViewData: SharedViewData? = null

    fun saveToCache(viewData: SharedViewData) {
        cachedViewData = viewData
    }

    /**
     * Returns null until something is saved, and again after clearCache.
     */
    fun loadFromCache(): SharedViewData? = cachedViewData

    fun clearCache() {
        cachedViewData = null
    }

    fun hasCachedData(): Boolean = cachedViewData != null
}
