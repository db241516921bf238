package com.elterel.unitedrentals.bus.invoices

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

/**
 * The container with the state of Invoices fetching from dashboard.
 */
sealed class InvoicesState {

    /**
     * Fetching the Invoices from API.
     */
    data object Loading : InvoicesState()

    /**
     * Dashboard Invoices fetched.
     */
    data class Success(val invoices: List<Invoice>) : InvoicesState()

    /**
     * Dashboard Invoices cannot be fetched.
     */
    data class Error(val throwable: Throwable) : InvoicesState()
}
