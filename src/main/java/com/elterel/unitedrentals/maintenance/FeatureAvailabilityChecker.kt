/*
 * Gates app features and main tabs on remote feature flags, campaign visibility and maintenance
 * state. Maintenance state comes from the MaintenanceBus: a callback flow streams its changes,
 * while the navigation check reads the bus's latest value synchronously. Flag and campaign lookups
 * are suspend functions that switch to the IO dispatcher before querying their services.
 */
package com.elterel.unitedrentals.maintenance

import androidx.navigation.NavHostController
import com.elterel.unitedrentals.customviews.navigation.MaintainableFeature
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils.navigateToMainTab
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.persona.service.CampaignsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

class FeatureAvailabilityChecker(
    val service: FeatureFlagService,
    private val campaignService: CampaignsService,
    private val localStore: LocalStore,
    private val maintenanceBus: MaintenanceBus
) {

    /**
     * True while remote config reports maintenance. The first value is the current state (the bus
     * replays its last event, or false before any), then each change.
     */
    val isLatestApiDown: Flow<Boolean> = callbackFlow {
        // Only when nothing has been published yet is false sent up front, so collectors get a
        // value without waiting for a first event.
        if (maintenanceBus.loadLatestValue() == null) trySend(false)
        // Any event other than MaintenanceOnEvent maps to false, and distinctUntilChanged drops
        // repeats, so events producing false, false, true reach collectors as false, true.
        val subscription = maintenanceBus.subscribe { trySend(it is MaintenanceEvent.MaintenanceOnEvent) }
        // Keeps the flow open until collection is cancelled, then disposes the subscription so the
        // bus no longer holds this listener.
        awaitClose { subscription.dispose() }
    }.distinctUntilChanged()

    /**
     * Leaves the current screen for the dashboard tab when the feature is unavailable; otherwise
     * the current destination is left unchanged.
     */
    fun checkAvailabilityAndGoTo(feature: MaintainableFeature, navController: NavHostController) {
        // A null latest value counts as available, because null is not a MaintenanceOnEvent.
        val isAvailable = when (feature) {
            MaintainableFeature.LATEST_API_ONLY ->
                maintenanceBus.loadLatestValue() !is MaintenanceEvent.MaintenanceOnEvent
        }
        if (!isAvailable) {
            navigateToMainTab(navController, MainTab.DASHBOARD)
        }
    }

    /**
     * The exhaustive when forces every new MainTab to be classified here; only RENT_MARKETPLACE
     * depends on a flag, the other four tabs always return true.
     */
    suspend fun isTabAvailable(tab: MainTab): Boolean {
        return withContext(Dispatchers.IO) {
            when (tab) {
                MainTab.DASHBOARD,
                MainTab.EQUIPMENT_LIST,
                MainTab.INVOICES,
                MainTab.SETTINGS -> true
                MainTab.RENT_MARKETPLACE -> service.isORSEnabled()
            }
        }
    }

    /**
     * Uses the same ORS flag as the marketplace tab, so search catalog, rent action and that tab
     * switch together.
     */
    suspend fun isSearchCatalogVisible(): Boolean =
        withContext(Dispatchers.IO) {
            service.isORSEnabled()
        }

    suspend fun isRentActionVisible(): Boolean =
        withContext(Dispatchers.IO) {
            service.isORSEnabled()
        }

    suspend fun isEquipmentOnDemandAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isEquipmentOnDemandEnabled()
        }

    suspend fun isServiceRequestAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isServiceRequestEnabled()
        }

    /**
     * Extend, pickup request, pickup ticket, EAM, accounting codes and edit PO all share the
     * self-service actions flag.
     */
    suspend fun isExtendAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isPickupRequestAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isPickupTicketAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isEamAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isAccountingCodesAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isEditPoAvailable(): Boolean =
        withContext(Dispatchers.IO) {
            service.isSelfServiceActionsEnabled()
        }

    suspend fun isEndYearCampaignVisible(): Boolean =
        withContext(Dispatchers.IO) {
            // A failed campaign lookup yields false, hiding the campaign instead of throwing to
            // the caller.
            campaignService.isEndYearCampaignVisibleForMe().getOrDefault(false)
        }

}
