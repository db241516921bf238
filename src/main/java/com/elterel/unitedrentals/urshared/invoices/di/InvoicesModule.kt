/*
 * Declares the Koin dependency graph for the invoice and payment features, covering data sources,
 * mappers, validators, repositories, caches and services. Every entry is a single, so one shared
 * instance per Koin container is built on first request and then reused. Each constructor argument
 * is resolved by type through get(), which means the constructor's parameter types, not the
 * argument order shown here, decide what is injected. Three services are also bound to
 * SessionClearable, so a getAll lookup for that type returns them. Koin builds definitions on
 * demand, so their order in the block does not set the creation order.
 */
package com.elterel.unitedrentals.urshared.invoices.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.data.network.returningonly.ReturningOnlyParamProvider
import com.elterel.unitedrentals.urshared.invoices.data.cache.ClosedInvoiceCache
import com.elterel.unitedrentals.urshared.invoices.data.cache.OpenInvoiceCache
import com.elterel.unitedrentals.urshared.invoices.data.datasource.CreateAchPaymentMethodDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetAchPaymentMethodsDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardPaymentMethodsDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardSurchargeDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetInvoicesDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.MakeAchPaymentDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.MakeCreditCardPaymentDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ActivePaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.DefaultPaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.AchDateMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.AchMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.AchValidator
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach.CreateAchMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.CardTypeMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.CreditCardMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.CreditCardValidator
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.ExpirationDateParser
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.SurchargeMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.SurchargeParamsMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceDateMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceStatusMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceTypeMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice.InvoiceValidator
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment.AchPaymentValidator
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment.PaymentMapper
import com.elterel.unitedrentals.urshared.invoices.repository.AchRepository
import com.elterel.unitedrentals.urshared.invoices.repository.ClosedInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.repository.CreditCardRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.invoices.repository.PaymentRepository
import com.elterel.unitedrentals.urshared.invoices.repository.SurchargeRepository
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Must be loaded together with modules that provide MobileClient, JsonSharedDecoder,
 * EndpointProviderFacade, ReturningOnlyParamProvider, SharedTextProvider and
 * TransactionLoadingStateProvider, none of which is defined here. If one is missing, the first
 * get() that needs it fails at runtime, not at compile time.
 */
val invoicesModule = module {

    single {
        // The first four arguments state their type explicitly. The other three are inferred from
        // the constructor's parameter types, so each of those types needs a definition in some
        // loaded module.
        GetInvoicesDataSource(
            get<MobileClient>(),
            get<JsonSharedDecoder>(),
            get<EndpointProviderFacade>(),
            get<ReturningOnlyParamProvider>(),
            get(),
            get(),
            get()
        )
    }
    single {
        // None of these six arguments names a type, so each is inferred from the matching
        // constructor parameter. Reordering parameters of the same arity in the class needs no
        // edit here, but adding or removing a parameter does.
        GetAchPaymentMethodsDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        CreateAchPaymentMethodDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        MakeAchPaymentDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        MakeCreditCardPaymentDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        GetCreditCardSurchargeDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        GetCreditCardPaymentMethodsDataSource(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        // The mappers and parsers built without arguments are leaves of the graph. The validators,
        // mappers and data sources below all receive these same instances, so any state one of
        // them holds is shared by every consumer.
        CardTypeMapper()
    }
    single {
        ExpirationDateParser()
    }
    single {
        SurchargeMapper()
    }
    single {
        SurchargeParamsMapper()
    }
    single {
        ActivePaymentMethodMapper()
    }
    single {
        DefaultPaymentMethodMapper()
    }
    single {
        // The five arguments are matched to definitions by parameter type, the same way as
        // elsewhere in this block.
        CreditCardMapper(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        CreditCardValidator(
            get(),
            get()
        )
    }
    single {
        AchDateMapper()
    }
    single {
        AchValidator(
            get(),
            get()
        )
    }
    single {
        AchMapper(
            get(),
            get(),
            get(),
            get()
        )
    }
    single { CreateAchMapper() }
    single { PaymentMapper() }
    single { AchPaymentValidator() }
    single {
        InvoiceDateMapper()
    }
    single {
        InvoiceMapper(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        InvoiceStatusMapper()
    }
    single { InvoiceTypeMapper() }
    single {
        InvoiceValidator(
            get(),
            get(),
            get()
        )
    }
    single {
        // Each repository argument resolves to a shared single. Two repositories that ask for the
        // same data source or cache type therefore receive the same object, not separate copies.
        CreditCardRepository(
            get(),
            get()
        )
    }
    single {
        AchRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        AchRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        PaymentRepository(
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        OpenInvoiceRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        ClosedInvoiceRepository(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single {
        SurchargeRepository(
            get(),
            get(),
            get()
        )
    }
    single {
        // lazy { getAll() } creates a Kotlin Lazy whose block calls Koin's getAll for the element
        // type the constructor expects. The lookup runs on the first read of value, not while this
        // single is being built. The trailing binds register the instance under SessionClearable
        // as well. If that element type is SessionClearable, an eager lookup during construction
        // would need this very instance before it exists.
        CreditCardService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            lazy { getAll() },
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind CreditCardService::class bind SessionClearable::class

    single {
        // Follows the same shape as CreditCardService, including the deferred getAll and the
        // SessionClearable binding. The last argument is resolved explicitly as
        // TransactionLoadingStateProvider, which is not defined in this module.
        AchService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            lazy { getAll() },
            get(),
            get(),
            get(),
            get(),
            get(),
            get<TransactionLoadingStateProvider>()
        )
    } bind AchService::class bind SessionClearable::class

    single {
        // No bind follows this definition, so PaymentService is registered only under its own
        // type. Unlike the three other services here, it does not appear in a getAll lookup for
        // SessionClearable.
        PaymentService(
            get(),
            get(),
            get(),
            get(),
            lazy { getAll() },
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single {
        // All seventeen arguments are matched by type, and SharedTextProvider is the one named
        // explicitly. Because it is also bound as SessionClearable, any code that collects
        // SessionClearable instances through getAll reaches this service too.
        InvoiceService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            lazy { getAll() },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<SharedTextProvider>(),
            get()
        )
    } bind InvoiceService::class bind SessionClearable::class
    // Both caches are plain singles, so every definition that injects one shares a single instance
    // for the life of the Koin container. Declaring them after their consumers works because
    // resolution happens at get() time.
    single { OpenInvoiceCache() }
    single { ClosedInvoiceCache() }
}
