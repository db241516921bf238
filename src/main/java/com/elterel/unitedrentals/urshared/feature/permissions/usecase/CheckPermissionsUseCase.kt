/*
 * Decides whether the user holds every requested permission for the selected default account.
 * execute picks a profile: the cached one, with a background refresh started if it has expired, or
 * a newly loaded one when nothing is cached. executeWithProfile then builds the granted list from
 * the account's permissions plus role-based additions. It strips payment permissions by card
 * authorization and country, checks each request, and wraps the outcome via asResult.
 */
package com.elterel.unitedrentals.urshared.feature.permissions.usecase

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService
import com.elterel.unitedrentals.urshared.profile.data.datasource.cache.DefaultAccountCache
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import kotlinx.coroutines.async

class CheckPermissionsUseCase(
    private val userInfoRepository: UserInfoRepository,
    private val defaultAccountCache: DefaultAccountCache,
    private val coroutineScopeProvider: CoroutineScopeProvider
) {
    suspend fun execute(
        permissions: List<URPermission>,
        allowExpiredCache: Boolean = false
    ): Result<Boolean> {
        val currentProfile = userInfoRepository.getDefault()
        val profile = if (currentProfile != null) {
            if (!allowExpiredCache) {
                // The refresh is launched with async and never awaited, so this call still returns
                // the stale profile. Only later calls see the refreshed data.
                if (userInfoRepository.isExpired()) {
                    // Refresh the expired profile in the background while the cached one is used
                    coroutineScopeProvider.scope.async {
                        userInfoRepository.loadCurrentProfile()
                    }
                }
            }
            currentProfile
        } else {
            // With no cached profile, the load itself honours allowExpiredCache.
            userInfoRepository.loadCurrentProfile(allowExpiredCache = allowExpiredCache)
        }

        return executeWithProfile(permissions, profile)
    }

    private suspend fun executeWithProfile(permissions: List<URPermission>, userProfile: UserProfile):
      Result<Boolean> {
        return asResult {
            val selectedAccount = defaultAccountCache.loadFromCache()
            // If no account is selected, or its id is not in accounts, accountInfo is null and the
            // granted list starts empty.
            val accountInfo = userProfile.accounts[selectedAccount?.id]
            val urPermissions = accountInfo?.permissions.orEmpty().toMutableList()

            // Employees receive the fixed EMPLOYEE_PERMISSIONS, while everyone else receives
            // ViewInvoicePayment.
            if (userProfile.isEmployee) {
                urPermissions.addAll(EMPLOYEE_PERMISSIONS)
            } else {
                urPermissions.add(URPermission.ViewInvoicePayment)
            }

            // This also applies when no account is selected, because a null account or null flag
            // is not true.
            if (selectedAccount?.creditCardAuthorized != true) {
                urPermissions.remove(URPermission.PayCreditCardInvoice)
            }

            // This removes both payment types even for a card-authorized account, so
            // AccountAnyPayment then fails.
            if (!PaymentService.isPaymentAvailableInCountry(selectedAccount?.country)) {
                urPermissions.remove(URPermission.PayCreditCardInvoice)
                urPermissions.remove(URPermission.PayAchInvoice)
            }

            // Every requested permission must be granted; some are derived from other permissions
            permissions.all {
                // An empty request list yields true, since all has nothing to reject.
                when (it) {
                    URPermission.AccountAnyPayment -> {
                        urPermissions.contains(URPermission.PayCreditCardInvoice)
                                || urPermissions.contains(URPermission.PayAchInvoice)
                    }
                    URPermission.Eam -> {
                        val userAccountInfo = userProfile.accounts[selectedAccount?.id]

                        // Employees always pass, because their added list contains Eam and
                        // isEmployee is true. Others need Eam from the account and customer-admin
                        // status.
                        urPermissions.contains(URPermission.Eam)
                                && (userAccountInfo?.isCustomerAdmin == true
                                || userProfile.isEmployee)
                    }
                    URPermission.NoneEmployeePayment -> {
                        // Non-employees pass outright. Employees need a payment permission, which
                        // only the account's own list can supply.
                        !userProfile.isEmployee || urPermissions.any {
                            it == URPermission.PayCreditCardInvoice || it == URPermission.PayAchInvoice
                        }
                    }
                    URPermission.EmployeeViewInvoices -> {
                        urPermissions.contains(URPermission.ViewInvoices)
                    }
                    URPermission.EmptyPermission -> {
                        true
                    }
                    else -> {
                        urPermissions.contains(it)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * These grants are added on top of the account's permissions and contain no payment
         * permissions.
         */
        private val EMPLOYEE_PERMISSIONS = listOf(
            URPermission.ViewInvoices,
            URPermission.ViewPDF,
            URPermission.EditPO,
            URPermission.RequestPickup,
            URPermission.ExtendRental,
            URPermission.DisplayRates,
            URPermission.LightControl,
            URPermission.Eam,
            URPermission.AccountingCodes,
            URPermission.ServiceRequest
        )
    }
}
