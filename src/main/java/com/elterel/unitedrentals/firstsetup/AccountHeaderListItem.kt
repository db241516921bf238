package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.core.base.ListItem

/**
 * This object represents the header row of the account list to the adapter.
 */
class AccountHeaderListItem : ListItem
