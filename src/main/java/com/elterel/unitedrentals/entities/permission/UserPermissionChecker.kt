package com.elterel.unitedrentals.entities.permission

import com.elterel.unitedrentals.entities.util.safeSuspendCall
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/**
 * This class offers functions for easily checking permission results.
 * The result is always a Boolean and errors return a false.
 */
class UserPermissionChecker(
    private val permissionsService: PermissionsService,
    scopeProvider: CoroutineScopeProvider,
) {

    /**
     * Every check switches to this dispatcher with withContext, so callers may invoke them from
     * any context, including the main thread.
     */
    val ioDispatcher: CoroutineContext = scopeProvider.ioDispatcher

    /**
     * Asks the permissions service whether this user can view invoices
     */
    suspend fun getViewInvoicesPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            // Errors end up as false in two ways: getOrDefault(false) turns a failed result into
            // false, and the false after the block is the value given to safeSuspendCall. A caller
            // therefore cannot tell a denied permission from a failed lookup.
            safeSuspendCall({
                // Both DisplayRates and ViewInvoices are required. If either one is missing, the
                // result is false, so a user who cannot see rates cannot view invoices either.
                permissionsService.hasAllPermissions(
                    *arrayOf(URPermission.DisplayRates, URPermission.ViewInvoices),
                    allowExpiredCache = allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can edit PO
     */
    suspend fun getEditPoPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                // For single-permission calls, allowExpiredCache is passed by position as the
                // second argument. Its default of false means a cached answer is only used while
                // it has not expired.
                permissionsService.hasPermission(
                    URPermission.EditPO,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can request Pickup
     */
    suspend fun getRequestPickupPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.RequestPickup,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can View PDF
     */
    suspend fun getViewPdfPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.ViewPDF,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see Rates
     */
    suspend fun getDisplayRatesPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.DisplayRates,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can Extend Rentals
     */
    suspend fun getExtendRentalPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.ExtendRental,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see EAM
     */
    suspend fun getEamPermissionResult(eamFeatureFlag: Boolean, allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                // With the EAM feature flag off, this returns false before the permissions service
                // is ever asked, so no permission lookup happens.
                if (!eamFeatureFlag)
                    return@safeSuspendCall false

                permissionsService.hasPermission(
                    URPermission.Eam,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see Accounting Codes
     */
    suspend fun getAccountingCodesPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.AccountingCodes,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see Light Control Permission
     */
    suspend fun getLightControlPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.LightControl,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see Service Request Permission
     */
    suspend fun getServiceRequestPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.ServiceRequest,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can see Equip On Demand Permission
     */
    suspend fun getEquipOnDemandPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                permissionsService.hasPermission(
                    URPermission.EquipOnDemand,
                    allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }

    /**
     * Asks the permissions service whether this user can Pay Invoices
     */
    suspend fun getPayInvoicesPermissionResult(allowExpiredCache: Boolean = false): Boolean =
        withContext(ioDispatcher) {
            safeSuspendCall({
                // Either payment permission is enough. A user with only ACH or only credit card
                // payment gets true.
                permissionsService.hasAnyPermission(
                    *arrayOf(URPermission.PayAchInvoice, URPermission.PayCreditCardInvoice),
                    allowExpiredCache = allowExpiredCache,
                ).getOrDefault(false)
            }, false)
        }
}
