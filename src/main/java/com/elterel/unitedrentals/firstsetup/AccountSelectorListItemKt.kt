/*
 * Converts a shared Account entity into an unselected AccountSelectorListItem, with a wrapper that
 * Java can call.
 */
@file:JvmName("AccountSelectorListItemKt")

package com.elterel.unitedrentals.firstsetup

import com.elterel.unitedrentals.accounts.getLocation
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

fun Account.mapToAccountSelectorListItem(): AccountSelectorListItem {
    return AccountSelectorListItem(
        id = id.value,
        name = name,
        location = getLocation(),
        isRestricted = isRestricted,
        isSelected = false
    )
}

/**
 * JvmName is required because the extension and this function share the JVM signature
 * mapToAccountSelectorListItem(Account).
 */
@JvmName("mapAccountToAccountSelectorListItem")
fun mapToAccountSelectorListItem(account: Account): AccountSelectorListItem = account.mapToAccountSelectorListItem()
