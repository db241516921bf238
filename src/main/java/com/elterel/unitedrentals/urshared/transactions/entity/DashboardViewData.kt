/*
 * Bundles everything one dashboard screen shows into a single immutable value: account tile
 * counts, jobsite, branch, contract and request lists, invoice aging, alerts, and the smart
 * briefing sheets with their action permissions. The whole value is built in one step through its
 * constructor. Because it is a data class, an updated state is made with copy, which leaves the
 * original untouched, and structural equality shows whether any field changed.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.UpcomingListItem
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.AccountStatusCounts
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.BranchWithTransactionData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.ContractData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardComponent
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.JobsiteWithEquipmentData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingInvoicesSheetPayload
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoActionPermissions
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoGroups
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetPayload
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummary
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.empty

/**
 * The first ten parameters have no default and must always be passed. The smart briefing fields
 * fall back to empty values, so a dashboard built without briefing data still holds an empty
 * summary, empty equipment sheet data and missing PO groups, and the none permission values. The
 * invoices and missing PO payloads default to null instead, and alerts is nullable too, so readers
 * must null-check all three before use. Country defaults to Country.UnitedStates and
 * isOrsAvailable to true.
 */
data class DashboardViewData(
    val tilesCount: AccountStatusCounts,
    val jobsitesWithEquipment: List<JobsiteWithEquipmentData>,
    val upcomingItems: List<UpcomingListItem>,
    val alerts: AlertsModel?,
    val components: List<DashboardComponent>,
    val branches: List<BranchWithTransactionData>,
    val invoiceAgingData: InvoiceAgingData,
    val serviceRequests: List<TransactionListItem>,
    val pickupRequests: List<TransactionListItem>,
    val contracts: List<ContractData>,
    val country: Country = Country.UnitedStates,
    val isOrsAvailable: Boolean = true,
    val smartBriefingSummary: SmartBriefingSummary = SmartBriefingSummary.empty(),
    val smartBriefingEquipmentSheetData: SmartBriefingEquipmentSheetData =
        SmartBriefingEquipmentSheetData(),
    val smartBriefingEquipmentActionPermissions: SmartBriefingEquipmentActionPermissions =
        SmartBriefingEquipmentActionPermissions.none,
    val smartBriefingInvoicesSheetPayload: SmartBriefingInvoicesSheetPayload? = null,
    val smartBriefingMissingPoSheetPayload: SmartBriefingMissingPoSheetPayload? = null,
    val smartBriefingMissingPoGroups: SmartBriefingMissingPoGroups =
        SmartBriefingMissingPoGroups(),
    val smartBriefingMissingPoActionPermissions: SmartBriefingMissingPoActionPermissions =
        SmartBriefingMissingPoActionPermissions.none,
)
