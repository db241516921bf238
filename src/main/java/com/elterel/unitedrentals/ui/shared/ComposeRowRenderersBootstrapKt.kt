package com.elterel.unitedrentals.ui.shared

/**
 * Calling this again replaces both renderers instead of adding duplicates.
 */
fun bootstrapComposeRowRenderers() {
    ComposeRowRendererRegistry.register("equipment-row") { row, onAction -> EquipmentRow(row, onAction) }
    ComposeRowRendererRegistry.register("invoice-row") { row, onAction -> InvoiceRow(row, onAction) }
}
