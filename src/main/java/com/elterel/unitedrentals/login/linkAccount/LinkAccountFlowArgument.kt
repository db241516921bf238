/*
 * Parcelable argument for the link-account flow; built with all defaults, it means source
 * DashboardWithAccount, no default account ID and not a deep link.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.os.Parcelable
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkAccountFlowArgument(
    val sourceScreen: NavigationFlowSourceScreen = NavigationFlowSourceScreen.DashboardWithAccount,
    val defaultAccountId: String? = null,
    val isDeepLink: Boolean = false
) : Parcelable
