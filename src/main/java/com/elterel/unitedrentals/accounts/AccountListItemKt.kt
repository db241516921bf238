/*
 * Converts shared Account entities into AccountListItem rows; JvmName fixes the Java class name
 * that holds these top-level functions.
 */
@file:JvmName("AccountListItemKt")

package com.elterel.unitedrentals.accounts

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

internal fun Account.mapToAccountListItem() =
    AccountListItem(
        accountNumber = id.value,
        accountName = name,
        accountLocation = getLocation(),
        isRestricted = isRestricted,
        isDefaultAccount = isDefault
    )

/**
 * Joins city and state with a comma, so Austin and TX give "Austin, TX".
 */
internal fun Account.getLocation() = "$city, $state"
