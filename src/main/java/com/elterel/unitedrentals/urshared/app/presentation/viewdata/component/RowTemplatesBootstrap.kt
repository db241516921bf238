/*
 * Fills the shared RowTemplateRegistry with a fixed list of row templates in one call, so that
 * RowTemplateRegistry.resolve can later find the template for each RowData by its templateId. It
 * must run before any resolve call for these rows, or resolve throws IllegalStateException.
 * Because register stores templates in a map keyed by templateId, a later entry in the list with
 * the same id as an earlier one replaces it.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingContractSectionHeaderRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingContractStatusRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentActionRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentDividerRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentItemRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSpacerRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentWarningRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoItemRowTemplate
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSectionHeaderRowTemplate
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountRowTemplate
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowTemplate
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowTemplate

/**
 * Registers every [com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowTemplate]
 * with `RowTemplateRegistry`. Idempotent: registering again replaces entries by templateId.
 */
fun bootstrapRowTemplates() {
    // The list order matters only when two templates share a templateId, in which case the last
    // one listed wins. Calling this again re-registers the same objects but keeps entries added by
    // other register calls, since only clear() empties the map.
    RowTemplateRegistry.registerAll(
        listOf(
            SectionHeaderRowTemplate,
            InvoiceRowTemplate,
            EquipmentRowTemplate,
            EmployeeAccountRowTemplate,
            SmartBriefingContractSectionHeaderRowTemplate,
            SmartBriefingContractStatusRowTemplate,
            SmartBriefingEquipmentDividerRowTemplate,
            SmartBriefingEquipmentItemRowTemplate,
            SmartBriefingEquipmentActionRowTemplate,
            SmartBriefingEquipmentWarningRowTemplate,
            SmartBriefingEquipmentSpacerRowTemplate,
            SmartBriefingMissingPoSectionHeaderRowTemplate,
            SmartBriefingMissingPoItemRowTemplate,
        ),
    )
}
