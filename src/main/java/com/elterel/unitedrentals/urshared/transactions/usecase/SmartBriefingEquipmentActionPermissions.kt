/*
 * Builds the extend-rental and request-pickup flags for smart briefing equipment actions, each
 * from one permission check on the builder's permissionsService.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionPermissions

internal suspend fun DashboardDataBuilder.smartBriefingEquipmentActionPermissions() =
    SmartBriefingEquipmentActionPermissions(
        canExtendRental = permissionsService
            .hasPermission(
                permission = URPermission.ExtendRental
            )
            .getOrDefault(false),
        canRequestPickup = permissionsService
            .hasPermission(
                permission = URPermission.RequestPickup
            )
            .getOrDefault(false)
    )
