/*
 * Account row model shown in the selector list, which also serves as a FirstSetupContract.Model.
 */
package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract

/**
 * The view holder overwrites isSelected on each bind.
 */
class AccountSelectorListItem(
    val id: String,
    val name: String,
    val location: String,
    val isRestricted: Boolean,
    var isSelected : Boolean = false
) : ListItem, FirstSetupContract.Model
