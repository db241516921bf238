/*
 * Holds one titled block of label and value items for the developer settings screen.
 */
package com.elterel.unitedrentals.urshared.developersettings

data class DeveloperSettingsSection(
    val title: String,
    val items: List<DeveloperSettingsItem>
)
