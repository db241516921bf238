/*
 * Registers the equipment and invoice row renderers; each casts the row to its concrete type, so
 * any other row type throws ClassCastException.
 */
package com.elterel.unitedrentals.ui.shared

import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowData
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowData

fun bootstrapComposeRowRenderers() {
    ComposeRowRendererRegistry.register("equipment-row") { row, onAction -> (row as EquipmentRowData).Render(onAction) }
    ComposeRowRendererRegistry.register("invoice-row") { row, onAction -> (row as InvoiceRowData).Render(onAction) }
}
