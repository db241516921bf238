/*
 * Registers every type in the transactions layer with Koin as a single definition. No definition
 * asks for eager start, so an instance is built on its first lookup and that same instance is
 * returned afterwards. Most entries use singleOf, which resolves each constructor argument from
 * the graph by its type. A few use explicit lambdas: where an argument is built on the spot, where
 * the object comes from another instance, or where it is also bound to an interface. Resolution
 * happens at lookup time, so line order here does not set construction order. Every constructor
 * parameter type must still be declared in some loaded module, or the first lookup fails.
 */
package com.elterel.unitedrentals.urshared.transactions.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.transactions.data.CatalogClassRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.DeliveryStatusesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.JobsitesRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.ServiceRequestsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.TransactionsRemoteDataSource
import com.elterel.unitedrentals.urshared.transactions.data.cache.DeliveryStatusesInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.cache.JobsitesInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.cache.ServiceRequestsInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.cache.TransactionsInMemoryCache
import com.elterel.unitedrentals.urshared.transactions.data.mapper.CommandEquipmentTypeMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ContractPdfMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.DeliveryStatusMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.JobsiteMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.PickupPdfMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.PickupTypeMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.RentalStatusMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ServiceRequestMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.TransactionMapper
import com.elterel.unitedrentals.urshared.transactions.data.mapper.TransactionTypeMapper
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.data.storage.DashboardConfigurationStorage
import com.elterel.unitedrentals.urshared.transactions.repository.CatalogClassRepository
import com.elterel.unitedrentals.urshared.transactions.repository.DeliveryStatusesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.JobsitesRepository
import com.elterel.unitedrentals.urshared.transactions.repository.ServiceRequestsRepository
import com.elterel.unitedrentals.urshared.transactions.repository.TransactionsRepository
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationService
import com.elterel.unitedrentals.urshared.transactions.service.JobsitesService
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.usecase.ContractDetailsDataBuilder
import com.elterel.unitedrentals.urshared.transactions.usecase.DashboardDataBuilder
import com.elterel.unitedrentals.urshared.transactions.usecase.JobsiteDetailsDataBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.ContractDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.JobsiteEquipmentViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.DashboardViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.UpcomingEquipmentComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoicesComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.EquipmentTilesComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.FilterComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.EquipmentAlertsComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingComponentView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSectionSelectorView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoSheetView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoInvoiceDetailsView
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentGroupsFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoGroupsFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummaryFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.AccountStatusCountsMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.BranchWithTransactionMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.ContractDetailsMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.ContractsMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.DeliveryStatusAvailability
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.InvoiceAgingMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.JobsiteEquipmentMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.JobsiteWithEquipmentMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.StatusViewDataMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.UpcomingItemsMapper
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.helper.EquipmentsOnLocationViewDataHelper
import com.elterel.unitedrentals.urshared.branches.viewdata.BranchDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.branches.viewdata.mapper.BranchEquipmentMapper
import com.elterel.unitedrentals.urshared.transactions.usecase.BranchDetailsDataBuilder
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The transactions layer: rentals and reservations of the current account with their jobsites,
 * delivery statuses, service requests and pickups, the services over them, the dashboard builders
 * and the view data made from them.
 */
val transactionsModule = module {
    // remote data sources and caches
    singleOf(::TransactionsRemoteDataSource)
    // ServiceRequestsRemoteDataSource, DeliveryStatusesRemoteDataSource and
    // JobsitesRemoteDataSource are constructor parameters of TransactionsRepository. That
    // repository queries all three concurrently in each remote load.
    singleOf(::ServiceRequestsRemoteDataSource)
    singleOf(::DeliveryStatusesRemoteDataSource)
    singleOf(::JobsitesRemoteDataSource)
    singleOf(::CatalogClassRemoteDataSource)
    // Because this is a single, TransactionsRepository and any other object injected with a
    // TransactionsInMemoryCache share the same instance.
    singleOf(::TransactionsInMemoryCache)
    singleOf(::ServiceRequestsInMemoryCache)
    singleOf(::DeliveryStatusesInMemoryCache)
    singleOf(::JobsitesInMemoryCache)
    // The DAO is fetched from the AppDatabase singleton instead of being constructed, so
    // AppDatabase must be resolvable from the graph. Registering the DAO here makes it injectable
    // by type into singleOf constructors.
    single { get<AppDatabase>().getDashboardConfigurationDao() }
    singleOf(::DashboardConfigurationStorage)

    // data mappers
    singleOf(::TransactionTypeMapper)
    singleOf(::PickupTypeMapper)
    singleOf(::CommandEquipmentTypeMapper)
    singleOf(::RentalStatusMapper)
    singleOf(::ContractPdfMapper)
    singleOf(::PickupPdfMapper)
    // DeliveryStatusMapper, JobsiteMapper and ServiceRequestMapper, on this line and the next two,
    // turn fetched DTOs into entities during TransactionsRepository's remote load. Each mapper
    // receives the branches resolved there.
    singleOf(::DeliveryStatusMapper)
    singleOf(::JobsiteMapper)
    singleOf(::ServiceRequestMapper)
    // This explicit lambda supplies one argument. Its type is inferred from the constructor's
    // single parameter, so adding a parameter means editing this line.
    single { DeliveryStatusAvailability(get()) }
    // TransactionMapper performs the final join in TransactionsRepository: contract rows, pickups,
    // jobsites, delivery statuses and service requests become Transaction entities.
    singleOf(::TransactionMapper)

    // repositories
    singleOf(::TransactionsRepository)
    // TransactionsRepository pushes freshly mapped jobsites into JobsitesRepository through
    // putAllLocal after each successful jobsites fetch.
    singleOf(::JobsitesRepository)
    singleOf(::DeliveryStatusesRepository)
    singleOf(::ServiceRequestsRepository)
    singleOf(::CatalogClassRepository)

    // state and notifiers
    singleOf(::TransactionLoadingStateProvider)
    singleOf(::TransactionInvalidationNotifier)
    // The lambda passes three graph lookups. bind also registers this same instance under
    // SessionClearable, so lookups for that interface, such as getAll<SessionClearable>(), can
    // return it.
    single { TransactionStateProvider(get(), get(), get()) } bind SessionClearable::class
    singleOf(::DashboardConfigurationChangeNotifier)

    // services
    single {
        // TransactionsService is given 19 positional arguments. The second is a
        // LazySessionClearables built over this definition's Koin scope; every other argument is a
        // get() inferred from the parameter type at its position. Any change to the constructor's
        // parameter list must be mirrored here, with LazySessionClearables kept in the second
        // slot.
        TransactionsService(
            get(), LazySessionClearables(this), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    singleOf(::JobsitesService)
    singleOf(::DashboardConfigurationService)

    // details builders
    singleOf(::ContractDetailsDataBuilder)
    singleOf(::JobsiteDetailsDataBuilder)
    singleOf(::DashboardDataBuilder)
    singleOf(::BranchDetailsDataBuilder)

    // view data
    singleOf(::StatusViewDataMapper)
    singleOf(::CopyShareTextBuilder)
    // TransactionListItemMapper and TransactionDetailsViewDataFactory, the next definition, are
    // also injected into TransactionsRepository. The repository uses them to remake a
    // reservation's list items and details once it is marked verified.
    singleOf(::TransactionListItemMapper)
    singleOf(::TransactionDetailsViewDataFactory)
    singleOf(::EquipmentViewDataMapper)
    singleOf(::UpcomingItemsMapper)
    singleOf(::AccountStatusCountsMapper)
    singleOf(::JobsiteWithEquipmentMapper)
    singleOf(::BranchWithTransactionMapper)
    singleOf(::InvoiceAgingMapper)
    singleOf(::ContractsMapper)
    singleOf(::ContractDetailsMapper)
    singleOf(::JobsiteEquipmentMapper)
    singleOf(::SmartBriefingSummaryFactory)
    singleOf(::SmartBriefingEquipmentGroupsFactory)
    singleOf(::SmartBriefingMissingPoGroupsFactory)
    // Each dashboard component view, from here through SmartBriefingMissingPoInvoiceDetailsView,
    // is its own singleton. Each is resolved by type wherever a constructor asks for it.
    singleOf(::UpcomingEquipmentComponentView)
    singleOf(::InvoicesComponentView)
    singleOf(::EquipmentTilesComponentView)
    singleOf(::FilterComponentView)
    singleOf(::EquipmentAlertsComponentView)
    singleOf(::SmartBriefingComponentView)
    singleOf(::SmartBriefingSectionSelectorView)
    singleOf(::SmartBriefingEquipmentSheetView)
    singleOf(::SmartBriefingMissingPoSheetView)
    singleOf(::SmartBriefingMissingPoInvoiceDetailsView)
    singleOf(::DashboardViewDataFactory)
    singleOf(::ContractDetailsViewDataFactory)
    singleOf(::JobsiteDetailsViewDataFactory)
    singleOf(::JobsiteEquipmentViewDataFactory)
    // EquipmentsOnLocationViewDataHelper belongs to the app presentation package but is declared
    // here. It can only be injected while this module is loaded.
    singleOf(::EquipmentsOnLocationViewDataHelper)
    // BranchEquipmentMapper and BranchDetailsViewDataFactory come from the branches package. They
    // are registered in this module, beside BranchDetailsDataBuilder, so they too depend on this
    // module being loaded.
    singleOf(::BranchEquipmentMapper)
    singleOf(::BranchDetailsViewDataFactory)
}
