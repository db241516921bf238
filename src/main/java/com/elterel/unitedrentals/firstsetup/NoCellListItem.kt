package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.firstsetup.FirstSetupContract

/**
 * Model for not setting cell icon
 */
class NoCellListItem : ListItem, FirstSetupContract.Model
