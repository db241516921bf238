/*
 * Label and value string pair; equality compares both fields.
 */
package com.elterel.unitedrentals.urshared.developersettings

data class DeveloperSettingsItem(val label: String, val value: String)
