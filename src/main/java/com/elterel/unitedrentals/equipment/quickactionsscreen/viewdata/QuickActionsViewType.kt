/*
 * Names the three quick-actions display modes: a default view and two PDF views.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen.viewdata

enum class QuickActionsViewType {
    DEFAULT,
    CONTRACT_PDF,
    PICKUP_PDF
}
