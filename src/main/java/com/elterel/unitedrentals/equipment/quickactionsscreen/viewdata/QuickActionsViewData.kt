/*
 * Holds one snapshot of the quick actions screen state: header, per-action unavailability reasons
 * and enable flags, optional PO number, branch and on-site contact, list items, and a Compose
 * MutableState for a reportable error that the UI can observe and update without building a new
 * instance.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.quickaction.QuickActionsUnavailabilityCodes

/**
 * The three unavailability reasons and availabilityInfo are var, so they can be reassigned in
 * place, and the generated equals, hashCode and copy read their current values; availabilityInfo
 * defaults to null when omitted.
 */
data class QuickActionsViewData(
    val headerInfo: QuickActionsHeaderInfo,
    var extendUnavailableReason: QuickActionsUnavailabilityCodes?,
    var pickupUnavailableReason: QuickActionsUnavailabilityCodes?,
    var serviceRequestUnavailableReason: QuickActionsUnavailabilityCodes?,
    val isViewServiceRequestEnabled: Boolean,
    val isCallBranchEnabled: Boolean,
    val isDirectionToBranchEnabled: Boolean,
    val isEditPoEnabled: Boolean,
    val poNumber: String?,
    val branch: QuickActionsScreenContract.BranchData?,
    var availabilityInfo: QuickActionsScreenContract.ActionsAvailabilityInfo? = null,
    val onSiteContactPerson: OnSiteContactPersonDisplayModel?,
    val items: List<ListItem>,
    val isProduction: Boolean,
    val errorState: MutableState<ReportableErrorViewData?>
)
