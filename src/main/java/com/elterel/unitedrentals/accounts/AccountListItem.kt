/*
 * Row model for the account selector list, parcelable so it can travel in bundles. Only
 * isDefaultAccount is mutable, so the default flag can change after construction.
 */
package com.elterel.unitedrentals.accounts

import android.os.Parcelable
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import kotlinx.parcelize.Parcelize

@Parcelize
class AccountListItem(
    val accountNumber: String,
    val accountName: String,
    val accountLocation: String,
    val isRestricted: Boolean,
    var isDefaultAccount: Boolean = false
) : ListItem, AccountSelectorContract.Model, Parcelable
