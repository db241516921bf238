/*
 * Builds the smart briefing content permission flags as DashboardDataBuilder extensions, using the
 * builder's permissionsService to check which content kinds the user may see.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.entity.URPermission

internal suspend fun DashboardDataBuilder.smartBriefingContentPermissions(): DashboardDataBuilder.SmartBriefingContentPermissions =
    DashboardDataBuilder.SmartBriefingContentPermissions(
        canViewUnpaidInvoices = permissionsService
            .hasAllPermissions(
                permissions = *arrayOf(URPermission.ViewInvoices, URPermission.DisplayRates)
            )
            .getOrDefault(false),
        canViewMissingPoInvoices = permissionsService
            .hasAllPermissions(
                permissions = *arrayOf(URPermission.ViewInvoices, URPermission.EditPO)
            )
            .getOrDefault(false),
        canViewMissingPoEquipment = permissionsService
            .hasPermission(
                permission = URPermission.EditPO
            )
            .getOrDefault(false)
    )
