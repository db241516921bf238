/*
 * Data for a title row, with an optional subtitle.
 */
package com.elterel.unitedrentals.base.list.title

import com.elterel.unitedrentals.core.base.ListItem

data class TitleListItem(
    val title: String,
    val subTitle: String? = null
) : ListItem
