/*
 * Synchronous, typed access to individual remote config values: feature booleans, email lists,
 * locale-to-URL maps and vendor strings. FirebaseRemoteConfigService implements it and returns
 * defaults instead of throwing.
 */
package com.elterel.unitedrentals.urshared.featureflags.service

interface RemoteConfigService {
    fun getLightTowerEmails(): List<String>
    fun isVerifyOrderEnabled(): Boolean
    fun isAlertsOnDashboardEnabled(): Boolean
    fun isTermsOfUseEnabled(): Boolean
    fun isServiceRequestEnabled(): Boolean
    fun getEuAccountsEnabledEmails(): List<String>
    fun isReturningOnlyEnabled(): Boolean
    fun isEquipmentOnDemandEnabled(): Boolean
    fun getPrivacyPolicyUrls(): Map<String, String>
    fun getTermsOfUseUrls(): Map<String, String>
    fun getEamSupportedVendors(): String
    fun getEamRequestVendor(): String
    fun getEamVendorOverride(): String
}
