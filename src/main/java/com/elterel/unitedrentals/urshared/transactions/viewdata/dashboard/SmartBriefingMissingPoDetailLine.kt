/*
 * Holds one label and value row for a detail view.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

import kotlinx.serialization.Serializable

/**
 * valueColor defaults to textPrimary, so only label and value must be given.
 */
@Serializable
data class SmartBriefingMissingPoDetailLine(
    val label: String,
    val value: String,
    val valueColor: SharedThemeColor = SharedThemeColor.textPrimary
)
