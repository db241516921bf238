/*
 * Holds a header's title and subtitle; the extra text and the subsection flag have defaults.
 */
package com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems

import com.elterel.unitedrentals.core.base.ListItem

data class QuickActionsHeaderItem(
    val title: String,
    val subTitle: String,
    val additional: String = "",
    val isSubsection: Boolean = false
) : ListItem
