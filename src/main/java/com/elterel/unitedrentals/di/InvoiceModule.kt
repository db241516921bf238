/*
 * Registers invoice and payment collaborators in a Koin module. Each factory builds a new instance
 * on every lookup, while the two named singles each keep one status holder for the whole
 * container, so all consumers share the same value. Several checkers resolve PermissionsService or
 * CoroutineScopeProvider, which must be registered elsewhere in the same Koin graph.
 */
package com.elterel.unitedrentals.di

import com.elterel.unitedrentals.entities.base.SingleValueRepository
import com.elterel.unitedrentals.entities.invoices.PaymentMethodsWithRules
import com.elterel.unitedrentals.entities.invoices.payment.payment.AchPaymentComponentStatus
import com.elterel.unitedrentals.entities.invoices.payment.payment.CcPaymentComponentStatus
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodComparator
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodFactory
import com.elterel.unitedrentals.entities.invoices.permission.AchPaymentMethodPermissionChecker
import com.elterel.unitedrentals.entities.invoices.permission.CreditCardPaymentMethodPermissionChecker
import com.elterel.unitedrentals.entities.invoices.permission.InvoiceAchPaymentRequiredChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.invoices.helpers.InvoicesResultMapper
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import org.koin.core.qualifier.named
import org.koin.dsl.module

val invoiceModule = module {

    factory { InvoicesResultMapper() }

    factory {
        UserPermissionChecker(
            permissionsService = get<PermissionsService>(),
            scopeProvider = get<CoroutineScopeProvider>(),
        )
    }

    // A new comparator is created with each factory instance.
    factory { PaymentMethodFactory(PaymentMethodComparator()) }

    factory { AchPaymentMethodPermissionChecker(get<PermissionsService>()) }

    factory { CreditCardPaymentMethodPermissionChecker(get<PermissionsService>()) }

    factory { InvoiceAchPaymentRequiredChecker() }

    factory {
        PaymentMethodsWithRules()
    }

    // Koin keys definitions by class, and generic arguments are erased, so both
    // SingleValueRepository registrations need a qualifier. Consumers must ask with the same name,
    // and the value starts as null.
    single(named("ccPaymentComponentStatus")) {
        SingleValueRepository<CcPaymentComponentStatus?>(null)
    }
    single(named("achPaymentComponentStatus")) {
        SingleValueRepository<AchPaymentComponentStatus?>(null)
    }
}
