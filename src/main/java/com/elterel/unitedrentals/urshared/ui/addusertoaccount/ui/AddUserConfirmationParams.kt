/*
 * Bundles the user, the account and a message-sent flag as serializable ViewParams.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import com.elterel.unitedrentals.urshared.ui.da.ViewParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the polymorphic type tag stable even if the class is renamed or
 * moved to another package.
 */
@SerialName("AddUserConfirmationParams")
@Serializable
data class AddUserConfirmationParams(
    val userInfo: UserInfo,
    val account: AccountInfo,
    val isMessageSent: Boolean,
) : ViewParams
