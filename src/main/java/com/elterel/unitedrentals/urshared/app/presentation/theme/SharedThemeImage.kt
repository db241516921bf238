/*
 * Lists shared image identifiers as a serializable enum; each constant encodes as its own name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.theme

import kotlinx.serialization.Serializable

@Serializable
enum class SharedThemeImage {
    placeholder,
    upcomingEmptyState,
    invoicesEmptyState,
    equipmentAlertsEmptyState,
    smartBriefingEmptyState,
}
