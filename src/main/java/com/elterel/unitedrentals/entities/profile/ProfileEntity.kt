/*
 * A serializable user profile holding identity, contact details and, per account id string, the
 * permissions granted. Every permission check goes through hasPermission, which looks up the
 * account's list by AccountId.value. The single-permission wrappers each test one URPermission.
 * The flags declared in the body are not constructor parameters, so copy() resets them to their
 * defaults.
 */
package com.elterel.unitedrentals.entities.profile

import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import kotlinx.serialization.Serializable

/**
 * Both maps default to empty, so a profile decoded without them grants no permissions.
 */
@Serializable
data class ProfileEntity(
    val id: String,
    val lastName: String,
    val firstName: String,
    val dalUserGuid: String,
    val personalPhone: String?,
    val workPhone: String?,
    val email: String,
    val isEmployee: Boolean,
    val accountPermissions: Map<String, List<URPermission>> = mapOf(),
    val accountInfo: Map<String, ProfileAccountInfo> = mapOf(),
) {
    // Mutable state kept out of equals/hashCode/copy but still serialized
    var unReadMessageCount: Int = 0
    var isDefault: Boolean = false
    var isReturningUser: Boolean = false
    var hasAccounts: Boolean = false
    var hasDefaultAccount: Boolean = false

    /**
     * An empty name still leaves the space: firstName "Ann" with lastName "" gives "Ann ".
     */
    val fullName: String
        get() = "$firstName $lastName"
    /**
     * The personal phone wins over the work phone, and when both are null the result is an empty
     * string rather than null.
     */
    val phone: String
        get() = personalPhone ?: workPhone ?: ""

    /**
     * An unknown account gives a null list, and comparing with true turns that null into false.
     */
    fun hasPermission(accountId: AccountId, permission: URPermission): Boolean =
        accountPermissions[accountId.value]?.contains(permission) == true

    fun hasPermissionToViewInvoices(accountId: AccountId) = hasPermission(accountId, URPermission.ViewInvoices)
    fun hasPermissionToViewPdf(accountId: AccountId) = hasPermission(accountId, URPermission.ViewPDF)
    fun hasPermissionToEditPo(accountId: AccountId) = hasPermission(accountId, URPermission.EditPO)
    fun hasPermissionToRequestPickup(accountId: AccountId) = hasPermission(accountId, URPermission.RequestPickup)
    fun hasPermissionToDisplayRates(accountId: AccountId) = hasPermission(accountId, URPermission.DisplayRates)
    fun hasPermissionToExtendRental(accountId: AccountId) = hasPermission(accountId, URPermission.ExtendRental)
    fun hasPermissionToEam(accountId: AccountId) = hasPermission(accountId, URPermission.Eam)
    fun hasPermissionToAccountingCodes(accountId: AccountId) = hasPermission(accountId, URPermission.AccountingCodes)

    /**
     * Either way of paying counts: a credit card or an ACH payment permission.
     */
    fun hasAnyPermissionToPayInvoices(accountId: AccountId) =
        hasPermission(accountId, URPermission.PayCreditCardInvoice) || hasPermission(accountId, URPermission.PayAchInvoice)
}
