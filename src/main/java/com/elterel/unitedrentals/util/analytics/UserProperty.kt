/*
 * Lists user properties with the key each is stored under. getFirebaseName exposes that key, and
 * the facade reuses it for FullStory as well.
 */
package com.elterel.unitedrentals.util.analytics

enum class UserProperty(private val firebaseName: String) {
    IS_EMPLOYEE("is_employee"), IS_OVERDUE("is_overdue"),
    MULTI_ACCOUNTS("multi_accounts"), LINKED_ACCOUNT("linked_account"), HAS_NOTIFICATIONS_PERMISSION("notifications_perm"),
    PAY_PERMISSION("pay_permission"), VIEW_PERMISSION("view_permission"), APP_CUSTOMER("app_customer"),
    HAS_EQUIPMENTONRENT("has_equipmentOnRent"), HAS_OPEN_INVOICE("has_open_invoice");

    fun getFirebaseName(): String {
        return firebaseName
    }
}
