/*
 * Wires the edit-purchase-order feature into Koin by building the network data sources, the
 * repositories over them, the format mapper, validators and cache, and the PurchaseOrderService
 * that consumes them together with other features' repositories. Every definition is a `single`,
 * so each is built once per Koin container on first resolution and then shared. Construction is
 * lazy, so the order of declarations does not matter. Types not declared here, such as
 * MobileClient, DateParser or SharedLogger, must come from other modules loaded into the same Koin
 * application.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.di

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.utils.SharedTimeProvider
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.network.DalDtoValidator
import com.elterel.unitedrentals.urshared.data.network.DalErrorMapper
import com.elterel.unitedrentals.urshared.data.network.DalErrorMessageFactory
import com.elterel.unitedrentals.urshared.data.network.EndpointProviderFacade
import com.elterel.unitedrentals.urshared.data.network.ktor.JsonSharedDecoder
import com.elterel.unitedrentals.urshared.data.network.ktor.MobileClient
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.EditPurchaseOrderDataSource
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.GetPurchaseOrderFormatsDataSource
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.PoFormatMapper
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.PoFormatValidator
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.cache.PoFormatInMemoryCache
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorFactory
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoValidator
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultHandler
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.ContractPurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.InvoicePurchaseOrderRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.repository.PurchaseOrderFormatsRepository
import com.elterel.unitedrentals.urshared.editPurchaseOrder.service.PurchaseOrderService
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.repository.OpenInvoiceRepository
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import org.koin.dsl.module

/**
 * A dependency missing from the loaded modules is not detected when this module loads; the `get`
 * call that needs it throws only when that definition is first resolved.
 */
val editPurchaseOrderModule = module {
    // The service is the meeting point of the feature, receiving both PO repositories and the
    // formats repository built below, plus session, logout, region and transaction collaborators.
    single {
        PurchaseOrderService(
            openInvoiceRepository = get<OpenInvoiceRepository>(),
            invoicePurchaseOrderRepository = get<InvoicePurchaseOrderRepository>(),
            contractPurchaseOrderRepository = get<ContractPurchaseOrderRepository>(),
            accountRepository = get<AccountRepository>(),
            purchaseOrderFormatsRepository = get<PurchaseOrderFormatsRepository>(),
            validator = get<EditPoValidator>(),
            validationResultHandler = get<ValidationResultHandler>(),
            transactionsRepository = get<TransactionsRepository>(),
            transactionInvalidationNotifier = get<TransactionInvalidationNotifier>(),
            timeProvider = get<SharedTimeProvider>(),
            errorLogger = get<ErrorAnalyticsLogger>(),
            analytics = get<Analytics>(),
            // Resolved anew from the scope on every access, not cached
            sessionClearables = object : Lazy<List<SessionClearable>> {
                // `getAll` collects every definition bound to SessionClearable at the moment of
                // reading, so the list reflects what is registered then and is empty if nothing
                // is.
                override val value: List<SessionClearable>
                    get() = getAll<SessionClearable>()

                // Returns true only when at least one SessionClearable is registered; with none it
                // returns false although `value` still yields an empty list. Each call performs a
                // full lookup.
                override fun isInitialized(): Boolean = getAll<SessionClearable>().isNotEmpty()
            },
            mobileTokenRepository = get<MobileTokenRepository>(),
            regionConfigurationManager = get<RegionConfigurationManager>(),
            logoutDelegate = get<LogoutDelegate>(),
            userSessionManager = get<UserSessionManager>(),
            branchesErrorStateProvider = get<BranchesErrorStateProvider>(),
            transactionLoadingStateProvider = get<TransactionLoadingStateProvider>(),
        )
    }

    // This repository and the contract repository below receive the same
    // EditPurchaseOrderDataSource singleton, so both share one client, decoder and error-mapping
    // chain.
    single {
        InvoicePurchaseOrderRepository(
            dataSource = get<EditPurchaseOrderDataSource>(),
        )
    }

    single {
        ContractPurchaseOrderRepository(
            dataSource = get<EditPurchaseOrderDataSource>(),
        )
    }

    // Because PoFormatInMemoryCache is a single, this repository holds the container's one cache
    // instance, and any other consumer of the cache sees the same contents.
    single {
        PurchaseOrderFormatsRepository(
            dataSource = get<GetPurchaseOrderFormatsDataSource>(),
            poFormatMapper = get<PoFormatMapper>(),
            expirationChecker = get<DailyExpirationChecker>(),
            sharedTimeProvider = get<SharedTimeProvider>(),
            poFormatInMemoryCache = get<PoFormatInMemoryCache>(),
            sharedLogger = get<SharedLogger>(),
        )
    }

    // Uses the same MobileClient, decoder, endpoint provider and DAL error helpers as the formats
    // data source, and differs from it by also taking EditPoErrorFactory.
    single {
        EditPurchaseOrderDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            editPoErrorFactory = get<EditPoErrorFactory>(),
            dtoValidator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>(),
        )
    }

    single {
        GetPurchaseOrderFormatsDataSource(
            client = get<MobileClient>(),
            jsonSharedDecoder = get<JsonSharedDecoder>(),
            endpointProvider = get<EndpointProviderFacade>(),
            dtoValidator = get<DalDtoValidator>(),
            dalErrorMapper = get<DalErrorMapper>(),
            dalErrorMessageFactory = get<DalErrorMessageFactory>(),
        )
    }

    // Within this module only PoFormatMapper pulls in this validator.
    single {
        PoFormatValidator(
            dateParser = get<DateParser>(),
            logger = get<SharedLogger>(),
        )
    }

    // Gets the same SharedTimeProvider single that PurchaseOrderService and the formats repository
    // receive, so they all read time from one instance.
    single {
        EditPoValidator(
            sharedTimeProvider = get<SharedTimeProvider>(),
        )
    }

    single {
        PoFormatMapper(
            dateParser = get<DateParser>(),
            poFormatValidator = get<PoFormatValidator>(),
        )
    }

    // Created with no arguments, so whatever it holds lives as long as the Koin container.
    single { PoFormatInMemoryCache() }

    // These two take no dependencies and are still registered as singles so the service and the
    // edit data source resolve shared instances.
    single { ValidationResultHandler() }
    single { EditPoErrorFactory() }
}
