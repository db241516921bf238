/*
 * Enumerates the link entries settings code can refer to; ordinals follow declaration order, so
 * reordering entries changes them.
 */
package com.elterel.unitedrentals.settings.viewdata

enum class SettingsLinkElement {
    PROFILE,
    EAM,
    BRANCH_LOCATOR,
    SUPPORT,
    ACCOUNT,
    DEVELOPER_OPTIONS,
    PRIVACY_POLICY,
    TERMS_AND_CONDITIONS,
    BRANCH_VIEW,
    EMPLOYEE_ACCOUNT_SELECTOR,
    ADD_USER_TO_ACCOUNT,
    TYPOGRAPHY,
    COLORS,
    DATE_AND_TIME,
    AI_CHAT,
    SMART_BRIEFING,
}
