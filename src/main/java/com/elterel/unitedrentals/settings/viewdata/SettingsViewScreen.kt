/*
 * Lists the fourteen settings screens; SettingsViewScreenInfo pairs each value with a title.
 */
package com.elterel.unitedrentals.settings.viewdata

enum class SettingsViewScreen {
    SETTINGS,
    PROFILE,
    EAM,
    BRANCH_LOCATOR,
    SUPPORT,
    ACCOUNT,
    DEVELOPER_OPTIONS,
    BRANCH_VIEW,
    BRANCH_DETAILS_VIEW,
    TYPOGRAPHY,
    COLORS,
    DATE_AND_TIME,
    AI_CHAT,
    SMART_BRIEFING
}
