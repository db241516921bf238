/*
 * Bundles three independent flags gating rate display, PDF viewing and PO editing.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

data class ReservationPermissions(
    val canDisplayRates: Boolean,
    val canViewPdf: Boolean,
    val canEditPo: Boolean
)
