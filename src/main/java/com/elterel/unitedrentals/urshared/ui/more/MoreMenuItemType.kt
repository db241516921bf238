package com.elterel.unitedrentals.urshared.ui.more

/**
 * Enumeration of menu items for type-safe identification, each with its deeplink.
 */
enum class MoreMenuItemType(val deeplink: String) {
    PROFILE("unitedrentals://more/profile"),
    EAM("unitedrentals://more/eam"),
    BRANCH_LOCATOR("unitedrentals://more/branchLocator"),
    SUPPORT("unitedrentals://more/support"),
    SHARE_WITH_CUSTOMERS("unitedrentals://more/shareWithCustomers"),
    PRIVACY_POLICY("unitedrentals://more/privacyPolicy"),
    TERMS_OF_USE("unitedrentals://more/termsOfUse"),
    DEVELOPER_OPTIONS("unitedrentals://more/developerOptions"),
    /**
     * Unlike every other entry, ACCOUNT_SELECTOR's deeplink does not sit under the more/ path.
     */
    ACCOUNT_SELECTOR("unitedrentals://selectAccount");
}
