/*
 * Remote-config parameter names collected as constants in one object, so callers look values up by
 * a shared name instead of repeating string literals.
 */
package com.elterel.unitedrentals.main

object RemoteConfigKeys {
    /**
     * Read as a string and parsed with toInt into the auto-refresh time in minutes, for example
     * "15" gives 15.
     */
    const val autoRefreshTimeInMinutesKey = "refresh_time"
    /**
     * Parsed with toBoolean, so only "true" in any case turns the feature on and any other text
     * turns it off.
     */
    const val eamFeatureIsTurnedOn = "eam_is_on"
    const val minAppVersion = "minAppVersion"
    const val maintenanceKey = "maintenance"
    const val encryptedDalRegistrationToken = "encrypted_dal_registration_token"
    const val prodEncryptedDalRegistrationToken = "encrypted_prod_dal_registration_token"

    const val accountAccessKey = "service_request_account_ids"
    const val branchIdAccessKey = "service_request_branch_ids"

    const val creditCardSurchargeMessage = "credit_card_surcharge_message"

    const val deliveryDetailedStatusNotAvailableDriverName = "delivery_detailed_status_not_available_driver_name"
    const val deliveryDetailedStatusNotAvailableBusinessTypeCode = "delivery_detailed_status_not_available_business_type_code"

    const val service_request_available_for_all = "service_request_available_for_all"

    const val united_academy_mail_domain = "united_academy_mail_domain"

    // regular ur employee mail domains
    const val ur_employee_mail_domain = "ur_employee_mail_domain"
}
