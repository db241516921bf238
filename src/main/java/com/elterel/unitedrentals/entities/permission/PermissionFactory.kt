/*
 * Builds, for each app feature, the list of Permission objects to check for a given profile and
 * account. Each method creates new permission instances on every call from the same two inputs and
 * returns them in a fixed order. No state is kept between calls, so one factory can serve any
 * profile. How the entries in a list are combined is left to the caller.
 */
package com.elterel.unitedrentals.entities.permission

import com.elterel.unitedrentals.entities.accountingcodes.permissions.AccountingCodesPermission
import com.elterel.unitedrentals.entities.eam.permissions.EamPermission
import com.elterel.unitedrentals.entities.equipment.permissions.DisplayRatesPermission
import com.elterel.unitedrentals.entities.equipment.permissions.ExtendRentalPermission
import com.elterel.unitedrentals.entities.equipment.permissions.RequestPickupPermission
import com.elterel.unitedrentals.entities.equipment.permissions.ViewPdfPermission
import com.elterel.unitedrentals.entities.invoices.permission.pay.AccountAchPaymentPermission
import com.elterel.unitedrentals.entities.invoices.permission.pay.AccountAnyPaymentPermission
import com.elterel.unitedrentals.entities.invoices.permission.pay.AccountCreditCardPaymentPermission
import com.elterel.unitedrentals.entities.invoices.permission.pay.NoneEmployeePaymentPermission
import com.elterel.unitedrentals.entities.invoices.permission.permissions.AccountViewInvoicesPermission
import com.elterel.unitedrentals.entities.invoices.permission.permissions.EditPoPermission
import com.elterel.unitedrentals.entities.invoices.permission.permissions.EmployeeViewInvoicesPermission
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class PermissionFactory {

    /**
     * Returns two entries. The first is an employee check built from the profile alone. The second
     * is a DisplayRatesPermission that gets an account view-invoices permission as a third
     * argument, which createPermissionsToDisplayRates does not pass.
     */
    fun createPermissionsToViewInvoices(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            EmployeeViewInvoicesPermission(profileEntity),
            // Rates permission wraps the account's view-invoices permission
            DisplayRatesPermission(profileEntity, account, AccountViewInvoicesPermission(profileEntity, account))
        )

    /**
     * The non-employee check comes first, then one account-level permission that covers any
     * payment type.
     */
    fun createPermissionsToPayInvoices(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            NoneEmployeePaymentPermission(profileEntity),
            AccountAnyPaymentPermission(profileEntity, account)
        )

    /**
     * Uses the same non-employee check as createPermissionsToPayInvoices, but ACH and credit card
     * are separate entries instead of the single any-payment one, giving three items.
     */
    fun createPermissionForPaymentMethod(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            NoneEmployeePaymentPermission(profileEntity),
            AccountAchPaymentPermission(profileEntity, account),
            AccountCreditCardPaymentPermission(profileEntity, account)
        )

    /**
     * This and the methods after it each return a one-element list, keeping the same
     * List<Permission> shape as the multi-entry methods above.
     */
    fun createPermissionsToEditPo(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            EditPoPermission(profileEntity, account)
        )

    fun createPermissionsToRequestPickup(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            RequestPickupPermission(profileEntity, account)
        )

    fun createPermissionsToViewPdf(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            ViewPdfPermission(profileEntity, account)
        )

    /**
     * Two-argument form of DisplayRatesPermission, without the view-invoices permission that
     * createPermissionsToViewInvoices passes in.
     */
    fun createPermissionsToDisplayRates(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            DisplayRatesPermission(profileEntity, account)
        )

    fun createPermissionsToExtendRental(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            ExtendRentalPermission(profileEntity, account)
        )

    fun createPermissionsToEam(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            EamPermission(profileEntity, account)
        )

    fun createPermissionsToAccountingCodes(profileEntity: ProfileEntity, account: Account): List<Permission> =
        listOf(
            AccountingCodesPermission(profileEntity, account)
        )

}
