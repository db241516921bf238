/*
 * Builds the dashboard's view data by starting builder computations concurrently in the receiver
 * scope, then awaiting them and combining the results. Most of the work runs on
 * Dispatchers.Default, while the two permission lookups run on the scope's own dispatcher. The
 * dashboard configuration is fetched before the alerts loader starts because that loader takes it
 * as input. The content permissions decide which unpaid and missing-PO lists reach the smart
 * briefing summary, the sheet payloads and the groups.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.isNonCreditWithNegativeValue
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.DashboardViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingInvoicesSheetPayload
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetPayload
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.isMissingPurchaseOrder
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Alerts, service requests and pickup requests are built from allTransactions. Tiles, jobsites,
 * upcoming items, branches, contracts, the equipment sheet and missing-PO equipment use
 * transactions. The invoice aging loader reads only filterableFilters.
 */
internal suspend fun CoroutineScope.buildDashboardViewData(
    builder: DashboardDataBuilder,
    transactions: List<Transaction>,
    country: Country,
    isOrsAvailable: Boolean,
    totalContractCount: Int,
    jobsites: List<Jobsite>,
    filterableFilters: List<FilterableTransaction>,
    loadFreshData: Boolean,
    allTransactions: List<Transaction>
): DashboardViewData {
    // 1. Independent Calculations (Run in parallel)

    val tilesCountDeferred = async(Dispatchers.Default) { builder.tilesCount(transactions) }
    val jobsitesDeferred = async(Dispatchers.Default) {
        JobsitesWithEquipmentDeferredLoader(builder, jobsites, transactions)(this)
    }
    val upcomingItemsDeferred = async(Dispatchers.Default) {
        builder.upcomingItems(transactions)
    }
    val branchesDeferred = async(Dispatchers.Default) { BranchesDeferredLoader(builder, transactions)(this) }
    val contractsDeferred = async(Dispatchers.Default) {
        ContractsDeferredLoader(builder, transactions)(this)
    }
    val invoiceAgingDeferred = async(Dispatchers.Default) {
        InvoiceAgingDataDeferredLoader(builder, filterableFilters)(this)
    }
    // No dispatcher is given, so this async and the next inherit the receiver scope's context
    // instead of moving to Dispatchers.Default.
    val permissionsDeferred = async {
        builder.smartBriefingContentPermissions()
    }
    val equipmentActionPermissionsDeferred = async {
        builder.smartBriefingEquipmentActionPermissions()
    }

    // 2. Alerts Calculation (needs configuration)
    val dashboardConfiguration =
        builder.dashboardConfigurationService.getDashboardConfiguration(false)

    // Starts only after the suspending configuration fetch returns. The deferreds launched above
    // keep running during that fetch.
    val alertsDeferred = async(Dispatchers.Default) {
        AlertsDeferredLoader(
            componentsList = dashboardConfiguration,
            dashboardDataBuilder = builder,
            loadFreshData = loadFreshData,
            allTransactions = allTransactions,
            filterableFilters = filterableFilters,
            transactions = transactions
        )(this)
    }
    val serviceRequestsDeferred = async(Dispatchers.Default) {
        ServiceRequestsDeferredLoader(allTransactions, builder)(this)
    }
    val pickupRequestsDeferred = async(Dispatchers.Default) {
        PickupRequestsDeferredLoader(allTransactions, builder)(this)
    }
    val equipmentSheetDeferred = async(Dispatchers.Default) {
        builder.smartBriefingEquipmentSheetData(transactions)
    }

    // 3. Await all
    val invoiceDashboardData = invoiceAgingDeferred.await()
    val alertsModel = alertsDeferred.await()
    val permissions = permissionsDeferred.await()
    // When a permission is off, the list is empty, so the summary, the payloads and the groups all
    // receive nothing for that category.
    val unpaidInvoices = if (permissions.canViewUnpaidInvoices) {
        invoiceDashboardData.agingInvoices.nonCreditInvoices
    } else {
        emptyList()
    }
    // Keeps invoices whose po counts as missing, then drops any flagged by
    // isNonCreditWithNegativeValue. For example, three invoices with two missing a PO, one of them
    // non-credit and negative, leave a single invoice.
    val missingPoInvoices = if (permissions.canViewMissingPoInvoices) {
        invoiceDashboardData.invoices
            .filter { it.po.isMissingPurchaseOrder() }
            .filterNot { it.isNonCreditWithNegativeValue() }
    } else {
        emptyList()
    }
    // Equipment rows need a usable id. A transId that is null, blank or "0" is excluded, and
    // repeated ids collapse to their first occurrence. For example, missing-PO rows with ids "12",
    // "12", "0" and null yield only the first "12".
    val missingPoEquipment = if (permissions.canViewMissingPoEquipment) {
        transactions
            .filter { it.po.isMissingPurchaseOrder() }
            .filter { !it.transId.isNullOrBlank() && it.transId != "0" }
            .distinctBy { it.transId }
    } else {
        emptyList()
    }

    val tilesCountData = tilesCountDeferred.await()
    val jobsitesWithEquipmentData = jobsitesDeferred.await()
    val upcomingItemsData = upcomingItemsDeferred.await()
    val branchesData = branchesDeferred.await()
    // The aging data comes from the invoice result already awaited above, so it needs no deferred
    // of its own.
    val invoiceAgingData = invoiceDashboardData.agingData
    val serviceRequestsData = serviceRequestsDeferred.await()
    val pickupRequestsData = pickupRequestsDeferred.await()
    val contractsData = contractsDeferred.await()
    // The summary runs on the calling coroutine once the alerts and the three gated lists are
    // ready, while the remaining deferreds may still be finishing.
    val smartBriefingSummary = builder.smartBriefingSummaryFactory.build(
        transactions = transactions,
        unpaidInvoices = unpaidInvoices,
        missingPoInvoices = missingPoInvoices,
        missingPoEquipment = missingPoEquipment,
        alerts = alertsModel,
        totalContractCount = totalContractCount
    )
    val smartBriefingEquipmentSheetData = equipmentSheetDeferred.await()
    val smartBriefingEquipmentActionPermissions = equipmentActionPermissionsDeferred.await()
    // Both sheet payloads and the groups reuse the same filtered lists as the summary, so counts
    // and sheet contents stay consistent.
    val smartBriefingInvoicesSheetPayload = SmartBriefingInvoicesSheetPayload(
        invoices = unpaidInvoices
    )
    val smartBriefingMissingPoSheetPayload = SmartBriefingMissingPoSheetPayload(
        invoices = missingPoInvoices,
        equipment = missingPoEquipment
    )
    val smartBriefingMissingPoGroups = builder.smartBriefingMissingPoGroupsFactory.build(
        invoices = missingPoInvoices,
        equipment = missingPoEquipment
    )
    // These action permissions are derived from the content permissions rather than from a
    // separate lookup.
    val smartBriefingMissingPoActionPermissions = SmartBriefingMissingPoActionPermissions(
        canViewInvoiceDetails = permissions.canViewUnpaidInvoices,
        canEditPo = permissions.canViewMissingPoEquipment
    )

    // The configuration passed to the alerts loader is the same one returned as components.
    return DashboardViewData(
        tilesCount = tilesCountData,
        jobsitesWithEquipment = jobsitesWithEquipmentData,
        upcomingItems = upcomingItemsData,
        alerts = alertsModel,
        components = dashboardConfiguration,
        branches = branchesData,
        invoiceAgingData = invoiceAgingData,
        serviceRequests = serviceRequestsData,
        pickupRequests = pickupRequestsData,
        contracts = contractsData,
        country = country,
        isOrsAvailable = isOrsAvailable,
        smartBriefingSummary = smartBriefingSummary,
        smartBriefingEquipmentSheetData = smartBriefingEquipmentSheetData,
        smartBriefingEquipmentActionPermissions = smartBriefingEquipmentActionPermissions,
        smartBriefingInvoicesSheetPayload = smartBriefingInvoicesSheetPayload,
        smartBriefingMissingPoSheetPayload = smartBriefingMissingPoSheetPayload,
        smartBriefingMissingPoGroups = smartBriefingMissingPoGroups,
        smartBriefingMissingPoActionPermissions = smartBriefingMissingPoActionPermissions
    )
}
