/*
 * Pairs a UserInfo with an AccountInfo as serializable ViewParams.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import com.elterel.unitedrentals.urshared.ui.da.ViewParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the type's serialized name, so renaming or moving the class keeps encoded
 * data readable.
 */
@Serializable
@SerialName("AddUserSubmitParams")
data class AddUserSubmitParams(
    val userInfo: UserInfo,
    val account: AccountInfo
) : ViewParams
