/*
 * Carries one transaction's quick actions row, with separate enabled and visible flags, compared
 * by value.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class RentalQuickActionsListItem(
    val transactionId: String,
    val isEnabled: Boolean,
    val isVisible: Boolean
) : ListItem
