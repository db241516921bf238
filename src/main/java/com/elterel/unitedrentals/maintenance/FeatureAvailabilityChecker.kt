package com.elterel.unitedrentals.maintenance

import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.persona.service.CampaignsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeatureAvailabilityChecker(
    val service: FeatureFlagService,
    private val campaignService: CampaignsService,
    private val localStore: LocalStore
) {

    suspend fun isTabAvailable(tab: MainTab): Boolean {
        // Flag reads run on the IO dispatcher, so callers may suspend from the main thread.
        return withContext(Dispatchers.IO) {
            // The exhaustive when means a new MainTab entry will not compile until it is listed
            // here.
            when (tab) {
                MainTab.DASHBOARD,
                MainTab.EQUIPMENT_LIST,
                MainTab.INVOICES,
                MainTab.SETTINGS -> true
                // Shares the ORS flag with the search catalog and the rent action.
                MainTab.RENT_MARKETPLACE -> service.isORSEnabled()
            }
        }
    }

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
     * Extend, pickup request, pickup ticket, EAM, accounting codes and edit PO all read the one
     * self-service flag, so switching it toggles all six together.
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
            // A failed campaign lookup counts as not visible instead of propagating the error.
            campaignService.isEndYearCampaignVisibleForMe().getOrDefault(false)
        }

}
