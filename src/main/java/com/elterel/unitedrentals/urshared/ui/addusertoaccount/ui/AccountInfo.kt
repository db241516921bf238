/*
 * Maps a nullable Account into a serializable account summary, and passes null straight through.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import kotlinx.serialization.Serializable

@Serializable
data class AccountInfo(
    val number: String,
    val name: String,
    val location: String,
)

fun Account?.toAccountInfo(): AccountInfo? {
    if (this == null) return null
    /**
     * Location joins city and state with a comma and space, e.g. Austin and TX give "Austin, TX".
     */
    return AccountInfo(
        number = id.value,
        name = name,
        location = "$city, $state",
    )
}
