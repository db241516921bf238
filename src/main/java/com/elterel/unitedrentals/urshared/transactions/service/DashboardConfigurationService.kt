/*
 * Reads, saves and resets the per-profile order of dashboard components, hiding components the
 * user may not see. Reads take the stored list for the current profile, or the default order, and
 * drop hidden entries. Saves put hidden entries back near their earlier positions before storing,
 * so an edit made from a filtered list does not delete them. Each save or reset that finds a
 * profile id triggers the change notifier, and analytics events mark edit start, completion and
 * reset. Without a profile id, reads fall back to the default order and writes do nothing.
 */
package com.elterel.unitedrentals.urshared.transactions.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.transactions.data.storage.DashboardConfigurationStorage
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent

class DashboardConfigurationService(
    private val dashboardConfigurationStorage: DashboardConfigurationStorage,
    private val userInfoRepository: UserInfoRepository,
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier,
    private val permissionsService: PermissionsService,
    private val analytics: Analytics
) {
    suspend fun getDashboardConfiguration(sendAnalytics: Boolean = true): List<DashboardComponent> {
        // A missing profile id and an empty store both lead to the default order.
        val stored = loadDashboardConfiguration() ?: DashboardComponent.defaultOrder()
        if (sendAnalytics) {
            analytics.dashboard.editDashboardStarted()
        }
        return filterHiddenComponents(stored)
    }

    suspend fun getDefaultDashboardConfiguration(): List<DashboardComponent> {
        return filterHiddenComponents(DashboardComponent.defaultOrder())
    }

    private suspend fun filterHiddenComponents(components: List<DashboardComponent>): List<DashboardComponent> {
        // INVOICES is kept only when both permissions are granted; a failed permission lookup
        // counts as no access.
        val hasPricingOrInvoicesAccess = permissionsService.hasAllPermissions(
            URPermission.DisplayRates,
            URPermission.ViewInvoices
        ).getOrDefault(false)
        // HIDDEN_COMPONENTS entries are removed whatever permissions the user holds.
        return components.filterNot { component ->
            component in HIDDEN_COMPONENTS ||
                (component == DashboardComponent.INVOICES && !hasPricingOrInvoicesAccess)
        }
    }

    suspend fun saveDashboardConfiguration(components: List<DashboardComponent>) {
        // Without a profile id nothing is stored, logged or notified.
        val profileId = getCurrentProfileId() ?: return
        val previous = dashboardConfigurationStorage.loadDashboardConfiguration(profileId)
        val merged = mergeWithHiddenComponents(previous, components)
        dashboardConfigurationStorage.saveDashboardConfiguration(profileId, merged)
        // When nothing was stored before, previous is null, so the done event always fires; the
        // event lists the incoming components, not the merged ones.
        if (previous != merged) {
            analytics.dashboard.editDashboardDone(components.map { it.name })
        }
        configurationChangeNotifier.notifyConfigurationChanged()
    }

    // Re-inserts components hidden from the user right after their nearest preceding
    // neighbour from the baseline order (or at the front if none is present).
    private suspend fun mergeWithHiddenComponents(
        baseline: List<DashboardComponent>?,
        incoming: List<DashboardComponent>
    ): List<DashboardComponent> {
        val source = baseline ?: DashboardComponent.defaultOrder()
        val result = incoming.toMutableList()
        source.forEachIndexed { index, component ->
            if (!component.isHiddenForUser()) return@forEachIndexed
            // Skipping entries already present avoids duplicates when the user could see and place
            // the component.
            if (result.contains(component)) return@forEachIndexed
            // For baseline [A, SMART_BRIEFING, B] and incoming [B, A], the scan finds A at
            // position 1, so SMART_BRIEFING is inserted at 2, giving [B, A, SMART_BRIEFING].
            var insertionIndex = 0
            for (prevIndex in index - 1 downTo 0) {
                val anchor = source[prevIndex]
                val anchorPosition = result.indexOf(anchor)
                if (anchorPosition >= 0) {
                    insertionIndex = anchorPosition + 1
                    break
                }
            }
            result.add(insertionIndex, component)
        }
        return result
    }

    /**
     * Applies the same rules as filterHiddenComponents, querying permissions only for INVOICES.
     */
    private suspend fun DashboardComponent.isHiddenForUser(): Boolean {
        return when {
            this in HIDDEN_COMPONENTS -> true
            this == DashboardComponent.INVOICES -> {
                val hasPricingOrInvoicesAccess = permissionsService.hasAllPermissions(
                    URPermission.DisplayRates,
                    URPermission.ViewInvoices
                ).getOrDefault(false)
                !hasPricingOrInvoicesAccess
            }
            else -> false
        }
    }

    companion object {
        internal val HIDDEN_COMPONENTS = setOf(
            DashboardComponent.SMART_BRIEFING
        )
    }

    suspend fun clearDashboardConfiguration() {
        val profileId = getCurrentProfileId() ?: return
        // After clearing, reads fall back to the default order.
        dashboardConfigurationStorage.clearDashboardConfiguration(profileId)
        analytics.dashboard.editDashboardReset()
        configurationChangeNotifier.notifyConfigurationChanged()
    }

    private suspend fun loadDashboardConfiguration(): List<DashboardComponent>? {
        val profileId = getCurrentProfileId() ?: return null
        return dashboardConfigurationStorage.loadDashboardConfiguration(profileId)
    }

    private suspend fun getCurrentProfileId(): String? {
        return try {
            // Any exception while reading the profile yields null, which every caller treats as
            // having no profile.
            userInfoRepository.get(false).userProfile.id.value
        } catch (e: Exception) {
            null
        }
    }
}
