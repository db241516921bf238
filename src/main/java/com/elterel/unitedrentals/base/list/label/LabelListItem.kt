/*
 * Data for a list row that shows one line of label text.
 */
package com.elterel.unitedrentals.base.list.label

import com.elterel.unitedrentals.core.base.ListItem

data class LabelListItem(
    val labelText: String
) : ListItem
