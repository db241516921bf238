/*
 * Maps each constant to the string key it is looked up under in remote config. Code refers to the
 * constant, while the stored key is the string, so the two can differ and only changing the string
 * changes what is read.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

enum class RemoteConfigKeys(val key: String) {
    LIGHT_TOWER_EMAILS("light_tower_emails"),
    VERIFY_ORDER_ENABLED("verify_order_enabled"),
    DASHBOARD_ALERTS("dashboard_alerts_enabled"),
    END_YEAR_CAMPAIGN_ENABLED("end_year_campaign_enabled"),
    TERMS_OF_USE_ENABLED("terms_of_use_enabled"),
    /**
     * The constant name and the stored key differ here, as with EOD_IS_ON below; search by the
     * string when tracing a remote value.
     */
    SERVICE_REQUEST_ENABLED("service_request_available_for_all"),
    EU_ACCOUNTS_ENABLED_EMAILS("eu_accounts_enabled_emails"),
    RETURNING_ONLY_ENABLED("returning_only_enabled"),
    PRIVACY_POLICY_URLS("privacy_policy_urls"),
    TERMS_OF_USE_URLS("terms_of_use_urls"),
    EAM_SUPPORTED_VENDORS("eam_supported_vendors"),
    EAM_REQUEST_VENDOR("eam_request_vendor"),
    EAM_VENDOR_OVERRIDE("eam_vendor_override"),
    EOD_IS_ON("eod_is_on"),
}
