/*
 * Converts a nullable FoundUserInfo into a UserInfo, giving null when the receiver is null.
 */
@file:JvmName("UserInfoKt")

package com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui

import com.elterel.unitedrentals.urshared.ui.addusertoaccount.entity.FoundUserInfo

fun FoundUserInfo?.toUserInfo() = this?.let {
    // The formatted phone fields are not passed, so they stay empty strings.
    UserInfo(
        email = it.email,
        firstName = it.firstName,
        lastName = it.lastName,
        phone = it.phone,
        officePhone = it.officePhone
    )
}
