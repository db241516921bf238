package com.elterel.unitedrentals.urshared.analytics

/**
 * pay_permission -> hasPayPermission
 *
 * view_permission -> hasViewPermission
 *
 * is_employee -> profile.isEmployee
 *
 * is_overdue -> isOverdue
 *
 * multi_accounts -> more than one account
 *
 * linked_account -> at least one account
 *
 * notifications_perm -> hasNotificationsPermission
 *
 * app_customer -> isAppCustomer
 *
 * has_equipmentOnRent -> hasEquipmentOnRent
 *
 * has_open_invoice -> hasOpenInvoice
 *
 * jobsite_count -> jobsiteCount
 *
 * email -> profile.email
 *
 * name -> first and last name
 *
 * phone -> profile.personalPhone
 *
 * accountId -> profile.defaultAccountId
 */
enum class UserProperty(val propertyName: String) {
    /**
     * These strings are the keys written through setUserProperty. Renaming one sends later values
     * under a new key.
     */
    PAY_PERMISSION("pay_permission"),
    VIEW_PERMISSION("view_permission"),
    LOCATION_PERMISSION("location_permission"),
    IS_EMPLOYEE("is_employee"),
    IS_OVERDUE("is_overdue"),
    MULTI_ACCOUNTS("multi_accounts"),
    LINKED_ACCOUNT("linked_account"),
    HAS_NOTIFICATIONS_PERMISSION("notifications_perm"),
    APP_CUSTOMER("app_customer"),
    /**
     * This key mixes snake and camel case, so it must be matched exactly.
     */
    HAS_EQUIPMENT_ON_RENT("has_equipmentOnRent"),
    HAS_OPEN_INVOICE("has_open_invoice"),
    JOBSITE_COUNT("jobsite_count"),
    EMAIL("email"),
    NAME("name"),
    PHONE("phone"),
    ACCOUNT_ID("accountId")
}
