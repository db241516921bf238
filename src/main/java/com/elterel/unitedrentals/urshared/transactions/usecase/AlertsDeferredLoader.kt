package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

import kotlinx.coroutines.CoroutineScope

/**
 * Loads alerts for the dashboard when the alerts or smart briefing component is shown.
 * Alerts are enriched with image paths and limited to resolvable transactions; any
 * failure yields an empty alerts model.
 */
internal class AlertsDeferredLoader(
    private val componentsList: List<DashboardComponent>,
    private val dashboardDataBuilder: DashboardDataBuilder,
    private val loadFreshData: Boolean,
    private val allTransactions: List<Transaction>,
    private val filterableFilters: List<FilterableTransaction>,
    private val transactions: List<Transaction>
) {
    suspend operator fun invoke(scope: CoroutineScope): AlertsModel? {
        val needsAlerts = componentsList.contains(DashboardComponent.ALERTS) ||
            componentsList.contains(DashboardComponent.SMART_BRIEFING)
        // Returns null, not an empty model, when neither the alerts nor the smart briefing
        // component is present. Null means alerts were not requested; an empty model means none
        // were found or loading failed.
        if (!needsAlerts) return null
        return try {
            val result = dashboardDataBuilder.telematicsService.getAllAlerts(loadFreshData)
            // A failed fetch is treated as an empty alert list rather than an error, so the
            // enrichment and filtering steps still run.
            val rawAlerts = result.getOrNull() ?: AlertsModel(
                Alerts(emptyList())
            )
            val enriched = dashboardDataBuilder.enrichAlertsWithImagePaths(rawAlerts, allTransactions)
            // Resolvability is checked against allTransactions, while the equipment filter below
            // uses the narrower transactions list.
            val filteredForDisplay = dashboardDataBuilder.filterAlertsToResolvableTransactions(enriched, allTransactions)
            // With transaction filters applied, keep only alerts for the filtered equipment.
            if (filterableFilters.isEmpty()) filteredForDisplay
            else dashboardDataBuilder.filterAlertsToFilteredEquipment(filteredForDisplay, transactions)
        } catch (e: Exception) {
            AlertsModel(Alerts(emptyList()))
        }
    }
}
