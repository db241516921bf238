/*
 * Row data for a jobsite header, whose name may be null.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.core.base.ListItem

data class JobsiteHeaderListItem(
        val name: String? = null
) : ListItem
