/*
 * Bundles the help screen's five click handlers with a Boolean flow that tells whether the Total
 * Control support options are available.
 */
package com.elterel.unitedrentals.login.help

import kotlinx.coroutines.flow.StateFlow

data class HelpViewArguments(
    val onCallCustomerSupportClicked: () -> Unit,
    val onCallTotalControlSupportClicked: () -> Unit,
    val onEmailTotalControlSupportClicked: () -> Unit,
    val onFAQClicked: () -> Unit,
    val onReportIssueClicked: () -> Unit,
    val isTotalControlSupportAvailable: StateFlow<Boolean>,
)
