/*
 * Carries a UserInfo with a flag telling whether an existing user was found, as serializable
 * ViewParams.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import com.elterel.unitedrentals.urshared.ui.da.ViewParams
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName is the type name used when this is encoded as ViewParams, independent of the
 * class or package name.
 */
@Serializable
@SerialName("AddUserViewParams")
data class AddUserViewParams(
    val userInfo: UserInfo,
    val isExistingUserFound: Boolean
) : ViewParams
