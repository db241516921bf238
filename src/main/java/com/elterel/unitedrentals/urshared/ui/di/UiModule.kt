/*
 * Registers the shared UI layer's objects with a Koin container, so screens can ask for them by
 * type instead of building them by hand. Caches, composers, view-data factories, stores and
 * services are declared with single, so every consumer in one container gets the same instance.
 * ViewModels, repositories and a few helpers are declared with factory, so each request builds a
 * new object. Each bare get() is matched to a constructor parameter by that parameter's type, and
 * the matching definition can live in this module or another loaded module. Some ViewModels also
 * read call-site arguments passed with parametersOf.
 */
package com.elterel.unitedrentals.urshared.ui.di

import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.eam.usecase.GetEamDataUseCase
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorButtonViewModel
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorComposer
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorStateCache
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorViewDataFactory
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.AddUserToAccountsDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.CheckEmailDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.AddUserMapper
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.CheckEmailMapper
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.AddUserToAccountRepository
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository.CheckUserEmailRepository
import com.elterel.unitedrentals.urshared.ui.appstate.SharedAppStateViewModel
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsComposer
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.contract.ContractDetailsComposer
import com.elterel.unitedrentals.urshared.ui.contract.ContractDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.contract.ContractDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListComposer
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListStateCache
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListViewModel
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardComposer
import com.elterel.unitedrentals.urshared.ui.dashboard.DashboardStateCache
import com.elterel.unitedrentals.urshared.ui.dashboard.RefreshDashboardUseCase
import com.elterel.unitedrentals.urshared.ui.dashboard.SharedDashboardViewModel
import com.elterel.unitedrentals.urshared.ui.dashboard.SmartBriefingEquipmentSheetComposer
import com.elterel.unitedrentals.urshared.ui.dashboard.SmartBriefingMissingPoSheetComposer
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyNearbyRowsProvider
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamCreateEditPinViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamEquipmentSelectionViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamFlowStore
import com.elterel.unitedrentals.urshared.ui.eam.EamManagePinsViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamPinDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamPinSubmissionService
import com.elterel.unitedrentals.urshared.ui.eam.EamPinsListType
import com.elterel.unitedrentals.urshared.ui.eam.EamPinsListViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamSessionClearable
import com.elterel.unitedrentals.urshared.ui.eam.EamStateProvider
import com.elterel.unitedrentals.urshared.ui.eam.EamViewDataFactory
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorComposer
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorStateCache
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewDataFactory
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListComposer
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewModel
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.FilterStoreSessionClearable
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.DashboardFilterPillsViewModel
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.EquipmentListFilterPillsViewModel
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.FilterPillsViewModel
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowDataMapper
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListComposer
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewDataFactory
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsComposer
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.more.MoreStateCache
import com.elterel.unitedrentals.urshared.ui.more.MoreViewDataFactory
import com.elterel.unitedrentals.urshared.ui.terms.TermsVariant
import com.elterel.unitedrentals.urshared.ui.terms.TermsViewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Declaring the module creates nothing. A single is built on its first request, and a factory is
 * built on every request. If a type asked for by get() has no definition in the loaded modules,
 * the error appears when the object is resolved, not when the module is loaded.
 */
val uiModule = module {
    // App state
    single { SharedAppStateViewModel() }

    // Dashboard
    single { DashboardStateCache() }
    // The number of get() calls must match the constructor's parameter count. Koin resolves each
    // one by type, so argument order here does not matter to the lookup.
    single { SmartBriefingEquipmentSheetComposer(get(), get()) }
    single { SmartBriefingMissingPoSheetComposer(get(), get(), get()) }
    single { DashboardComposer(get(), get(), get(), get(), get(), get()) }

    // Branch details
    single { BranchDetailsComposer(get(), get()) }
    // A stateless-looking constructor, but it is a single, so whatever it stores is shared by
    // every object built from this container that takes it, including new ViewModel instances.
    single { BranchDetailsStateCache() }

    // Filters
    single { FilterChangeNotifier(get(), get()) }
    // The store and the notifier above are both singles, so any factory-built ViewModel that
    // depends on them sees the same filter state.
    single { FilterStore(get(), get()) }

    // Filter session clearable
    single { FilterStoreSessionClearable(get(), get()) } bind SessionClearable::class

    // Jobsite details
    single { JobsiteDetailsComposer(get(), get()) }
    // As with the other state caches, this is a single, so its contents outlive any one
    // JobsiteDetailsViewModel.
    single { JobsiteDetailsStateCache() }

    // Contract details
    single { ContractDetailsComposer(get(), get()) }
    single { ContractDetailsStateCache() }

    // Contracts List
    single { ContractsListViewDataFactory(get()) }
    // This is built on first use, after resolving the ContractsListViewDataFactory single above
    // along with two other dependencies.
    single { ContractsListComposer(get(), get(), get()) }
    single { ContractsListStateCache() }

    // Equipment List
    single { EquipmentListViewDataFactory(get(), get(), get(), get()) }
    // This has six dependencies, and all of them are resolved once, when the single is first
    // requested.
    single { EquipmentListComposer(get(), get(), get(), get(), get(), get()) }
    single { EquipmentListStateCache() }

    // Account selector
    single { AccountSelectorViewDataFactory() }
    // This takes four dependencies, while AccountSelectorViewDataFactory takes none, so the
    // composer can be created without other account-selector objects already existing.
    single { AccountSelectorComposer(get(), get(), get(), get()) }
    single { AccountSelectorStateCache() }

    // Employee Account selector
    single { EmployeeAccountSelectorViewDataFactory(get()) }
    single { EmployeeAccountSelectorComposer(get(), get(), get(), get()) }
    single { EmployeeAccountSelectorStateCache() }

    // More
    single { MoreViewDataFactory() }
    single { MoreStateCache() }

    // EAM
    single { GetEamDataUseCase(get(), get()) }
    // EamStateProvider and EamFlowStore are singles, so every EAM ViewModel built by the factories
    // below shares one instance of each.
    single { EamStateProvider(get()) }
    single { EamFlowStore() }
    single { EamViewDataFactory(get()) }
    // Its three dependencies are resolved once, when the service is first requested.
    single { EamPinSubmissionService(get(), get(), get()) }
    // Together with FilterStoreSessionClearable above, two definitions are bound to
    // SessionClearable, so both are returned when all SessionClearable definitions are collected.
    // Each can still be resolved by its own concrete type.
    single { EamSessionClearable(get(), get()) } bind SessionClearable::class

    // Parameters are looked up by type, not by position. For example, parametersOf("abc") gives a
    // list type of ACTIVE and the string "abc", while parametersOf() gives ACTIVE and null.
    factory { params ->
        EamPinsListViewModel(
            params.getOrNull<EamPinsListType>() ?: EamPinsListType.ACTIVE,
            params.getOrNull<String>(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // params.get<String>() requires a String argument. If the caller passes none, resolution
    // throws an exception instead of passing null.
    factory { params ->
        EamPinDetailsViewModel(
            params.get<String>(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // For example, parametersOf("p1") gives the string "p1" and false, while parametersOf() gives
    // null and false. Passing true for the Boolean only takes effect when it is supplied
    // explicitly.
    factory { params ->
        EamCreateEditPinViewModel(
            params.getOrNull<String>(),
            params.getOrNull<Boolean>() ?: false,
            get(),
            get(),
            get()
        )
    }
    // The String argument is optional here, so the ViewModel receives null when none is passed.
    factory { params ->
        EamEquipmentSelectionViewModel(
            params.getOrNull<String>(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    // As with the pin details ViewModel, the String argument is required, and requesting this
    // without it fails.
    factory { params ->
        EamManagePinsViewModel(
            params.get<String>(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // Invoice-specific Filter Components
    single { InvoiceFilterChangeNotifier() }
    // The invoice filter store is separate from the general FilterStore and is resolved by its own
    // type, so the two never supply each other.
    single { InvoiceFilterStore(get(), get()) }
    single { InvoiceRowDataMapper(get(), get(), get()) }

    single { InvoicesListViewDataFactory(get(), get(), get(), get()) }
    // This has eight dependencies resolved by type. It may need the mapper and view-data factory
    // above, but their order in the file does not affect lookup.
    single { InvoicesListComposer(get(), get(), get(), get(), get(), get(), get(), get()) }
    // Unlike the other list screens, invoices use a state holder with two dependencies instead of
    // a no-argument cache. It is still a single and is shared across InvoicesListViewModel
    // instances.
    single { InvoicesListStateHolder(get(), get()) }
    // This is a single, so every dashboard ViewModel that takes it shares one instance.
    single { RefreshDashboardUseCase(get()) }

    // A new SharedDashboardViewModel is built on each request, but its twelve dependencies mostly
    // resolve to the singles above, so fresh ViewModels share the same caches.
    factory {
        SharedDashboardViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory {
        AccountSelectorButtonViewModel(
            get(),
            get(),
        )
    }
    factory {
        JobsiteDetailsViewModel(
            get(),
            get(),
            get(),
        )
    }
    factory {
        BranchDetailsViewModel(
            get(),
            get(),
            get(),
        )
    }
    // This is registered under the FilterPillsViewModel type only. Requesting FilterPillsViewModel
    // returns the dashboard variant, while requesting DashboardFilterPillsViewModel by its
    // concrete type finds no definition here.
    factory<FilterPillsViewModel> { DashboardFilterPillsViewModel(get()) }
    // This is registered under its own concrete type, so it is never returned for a
    // FilterPillsViewModel request.
    factory { EquipmentListFilterPillsViewModel(get()) }
    factory { ContractDetailsViewModel(get(), get(), get(), get()) }
    factory { ContractsListViewModel(get(), get(), get()) }
    // Every request builds a new ViewModel, but the list's cache and composer are singles, so they
    // carry over between instances.
    factory {
        EquipmentListViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory {
        AccountSelectorViewModel(
            get(),
            get(),
            get(),
        )
    }
    // The optional TermsVariant argument falls back to TERMS_UPDATED, so parametersOf() and a
    // missing variant behave the same.
    factory { params ->
        TermsViewModel(
            get(),
            get(),
            get(),
            params.getOrNull<TermsVariant>() ?: TermsVariant.TERMS_UPDATED,
        )
    }
    // This takes eight dependencies, and none of them come from call-site parameters.
    factory {
        EmployeeAccountSelectorViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // This takes nine dependencies, all resolved by type.
    factory {
        InvoicesListViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    // Email Check
    // Data Sources
    single { CheckEmailDataSource(get(), get(), get(), get(), get(), get()) }

    // Mappers
    single { CheckEmailMapper() }

    // Repositories
    factory { CheckUserEmailRepository(get(), get()) }

    // Add User
    // Mappers
    factory { AddUserMapper() }

    // Data Sources
    single { AddUserToAccountsDataSource(get(), get(), get(), get(), get(), get()) }

    // Repositories
    factory { AddUserToAccountRepository(get(), get(), get(), get()) }

    // ViewModels
    factory { AddUserToAccountViewModel(get(), get(), get(), get(), get(), get()) }

    // Digital keys
    factory { DigitalKeyNearbyRowsProvider(get(), get()) }
    // Both this ViewModel and DigitalKeyNearbyRowsProvider are factories. If this ViewModel
    // depends on the provider, each ViewModel gets its own provider instance.
    factory { DigitalKeyViewModel(get(), get()) }
}
