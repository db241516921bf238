package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen

/**
 * What MainActivity.openLinkAccount opens the link-account sign-in flow with; null takes the flow's
 * own default.
 */
data class LinkAccountParams(
    val source: NavigationFlowSourceScreen?,
    val email: String?,
    val shouldDismissOnBackPress: Boolean?,
    val isBackVisible: Boolean?,
)
