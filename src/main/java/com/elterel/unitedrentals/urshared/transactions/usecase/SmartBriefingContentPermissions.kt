package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.profile.entity.URPermission

/**
 * A failed permission lookup counts as denied. Prices need both ViewInvoices and DisplayRates, and
 * PO prices need both ViewInvoices and EditPO.
 */
private suspend fun DashboardDataBuilder.smartBriefingContentPermissions(): DashboardDataBuilder.SmartBriefingContentPermissions =
    DashboardDataBuilder.SmartBriefingContentPermissions(
        canSeePrices = permissionsService
            .hasAllPermissions(
                permissions = *arrayOf(URPermission.ViewInvoices, URPermission.DisplayRates)
            )
            .getOrDefault(false),
        canSeePoPrices = permissionsService
            .hasAllPermissions(
                permissions = *arrayOf(URPermission.ViewInvoices, URPermission.EditPO)
            )
            .getOrDefault(false),
        canEditPo = permissionsService
            .hasPermission(
                permission = URPermission.EditPO
            )
            .getOrDefault(false)
    )
