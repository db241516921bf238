/*
 * Empty marker item that AccountHeaderDelegate matches to show the header row.
 */
package com.elterel.unitedrentals.accounts

import com.elterel.unitedrentals.core.base.ListItem

class AccountHeaderListItem : ListItem {
}
