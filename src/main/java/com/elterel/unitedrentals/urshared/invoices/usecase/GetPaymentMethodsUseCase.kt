package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.invoices.entity.PaymentMethodsData
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.profile.entity.URPermission
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Use case for getting saved payment methods (credit cards and ACH accounts).
 *
 * Checks permissions via [PermissionsService] and fetches only the payment methods
 * the user is authorized to access. Returns a [PaymentMethodsData] containing
 * whichever lists the user has permission for (empty list for unauthorized types).
 */
class GetPaymentMethodsUseCase(
    private val creditCardService: CreditCardService,
    private val achService: AchService,
    private val permissionsService: PermissionsService,
) {
    suspend fun execute(): Result<PaymentMethodsData> {
        // A failed permission lookup counts as no permission rather than as an error.
        val canViewCc = permissionsService.hasPermission(URPermission.PayCreditCardInvoice)
            .getOrDefault(false)
        val canViewAch = permissionsService.hasPermission(URPermission.PayAchInvoice)
            .getOrDefault(false)

        // Fails only when both are denied; with one granted, the other type comes back as an empty
        // list.
        if (!canViewCc && !canViewAch) {
            return Result.Companion.failure(
                UrException(
                    ErrorType.NO_PERMISSION,
                    IllegalStateException("No permission to access payment methods"),
                ),
            )
        }

        return coroutineScope {
            // Both fetches start before either is awaited, so they run concurrently.
            val creditCardsDeferred = if (canViewCc) async { creditCardService.getCreditCards() } else null
            val achsDeferred = if (canViewAch) async { achService.getAch() } else null

            // Either fetch failing fails the whole result; coroutineScope still waits for the
            // other fetch to finish before returning.
            val cards = creditCardsDeferred?.await()?.getOrElse { return@coroutineScope Result.Companion.failure(it) } ?: emptyList()
            val achs = achsDeferred?.await()?.getOrElse { return@coroutineScope Result.Companion.failure(it) } ?: emptyList()
            Result.Companion.success(PaymentMethodsData(cards, achs))
        }
    }
}
