/*
 * Builds the view models for the dashboard, list, detail, selector, filter, More, terms and EAM
 * screens from dependencies resolved through Koin. Every dependency is a lazily injected property
 * of one process-wide object, so each is resolved on first use and the same reference is then
 * handed to every view model that takes it. That is how stores and notifiers such as the filter
 * store, the invoice filter store and the account change notifier are shared between screens. Each
 * create method constructs a new view model per call, while the app state view model and the
 * shared account selector button view model are held once and returned by getters. Two helper
 * methods read the invoice filter store and the transaction state provider directly to compute
 * invoice filter options.
 */
package com.elterel.unitedrentals.urshared.ui.dashboard

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.utils.SharedCurrencyFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeyScanner
import com.elterel.unitedrentals.urshared.digitalkeys.service.DigitalKeysService
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.pdfs.repository.PdfRepository
import com.elterel.unitedrentals.urshared.persona.service.CampaignsService
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.service.AccountChangeNotifier
import com.elterel.unitedrentals.urshared.profile.service.ProfileService
import com.elterel.unitedrentals.urshared.region.DeviceCountryProvider
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.service.AlertsInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationChangeNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionInvalidationNotifier
import com.elterel.unitedrentals.urshared.transactions.service.TransactionStateProvider
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorButtonViewModel
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorComposer
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorStateCache
import com.elterel.unitedrentals.urshared.ui.accountselector.AccountSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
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
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListStateCache
import com.elterel.unitedrentals.urshared.ui.contract.list.ContractsListViewModel
import com.elterel.unitedrentals.urshared.ui.digitalkeys.DigitalKeyViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamCreateEditPinViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamEquipmentSelectionViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamFlowStore
import com.elterel.unitedrentals.urshared.ui.eam.EamManagePinsViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamPinDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamPinSubmissionService
import com.elterel.unitedrentals.urshared.ui.eam.EamPinsListType
import com.elterel.unitedrentals.urshared.ui.eam.EamPinsListViewModel
import com.elterel.unitedrentals.urshared.ui.eam.EamStateProvider
import com.elterel.unitedrentals.urshared.ui.eam.EamViewDataFactory
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorComposer
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorStateCache
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.EmployeeAccountSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListComposer
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListStateCache
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewModel
import com.elterel.unitedrentals.urshared.ui.filter.FilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterChangeNotifier
import com.elterel.unitedrentals.urshared.ui.filter.invoice.InvoiceFilterStore
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.FilterSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.filter.viewmodel.InvoiceFilterSelectorViewModel
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListComposer
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListViewModel
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsComposer
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsStateCache
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsViewModel
import com.elterel.unitedrentals.urshared.ui.more.MoreComposer
import com.elterel.unitedrentals.urshared.ui.more.MoreStateCache
import com.elterel.unitedrentals.urshared.ui.more.MoreViewDataFactory
import com.elterel.unitedrentals.urshared.ui.more.MoreViewModel
import com.elterel.unitedrentals.urshared.ui.terms.TermsVariant
import com.elterel.unitedrentals.urshared.ui.terms.TermsViewModel

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Factory for creating ViewModel instances with Koin-injected dependencies
 */
object SharedViewModelFactory : KoinComponent {

    /**
     * Resolved from the Koin global context on first read and then cached by the lazy delegate, so
     * appStateViewModel returns the same reference on every later read.
     */
    private val sharedAppStateViewModel: SharedAppStateViewModel by inject()

    /**
     * Read-only public access to the injected app state view model; the first read is what
     * triggers the Koin lookup.
     */
    val appStateViewModel: SharedAppStateViewModel
        get() = sharedAppStateViewModel

    /**
     * Built once, on the first read of sharedAccountSelectorButtonViewModel, from the same
     * accounts service and account change notifier the other view models get; every caller of that
     * getter shares this one instance, unlike createAccountSelectorButtonViewModel, which builds a
     * new one each time.
     */
    private val _sharedAccountSelectorButtonViewModel: AccountSelectorButtonViewModel by lazy {
        AccountSelectorButtonViewModel(accountsService, accountChangeNotifier)
    }
    /**
     * Like every injected field below, this is resolved from the Koin global context only on first
     * access, so Koin must already be started before any create method or getter runs; after that
     * the cached reference is reused by every create method.
     */
    private val dashboardComposer: DashboardComposer by inject()
    private val dashboardStateCache: DashboardStateCache by inject()
    /**
     * Passed to the dashboard, equipment list, invoices list, More and employee account selector
     * view models and to both kinds of account selector button view model, so all of them hold the
     * same notifier reference.
     */
    private val accountChangeNotifier: AccountChangeNotifier by inject()
    /**
     * Shared by the dashboard, jobsite details, branch details, contract details, contracts list
     * and equipment list view models.
     */
    private val configurationChangeNotifier: DashboardConfigurationChangeNotifier by inject()
    /**
     * Handed to the dashboard, both filter pill view models, the filter selector and the equipment
     * list, so they all work on one filter store rather than separate copies.
     */
    private val filterStore: FilterStore by inject()
    private val filterChangeNotifier: FilterChangeNotifier by inject()
    private val accountsService: AccountsService by inject()
    private val transactionsService: TransactionsService by inject()
    private val invoiceService: InvoiceService by inject()
    private val jobsiteDetailsComposer: JobsiteDetailsComposer by inject()
    private val jobsiteDetailsStateCache: JobsiteDetailsStateCache by inject()
    private val branchDetailsComposer: BranchDetailsComposer by inject()
    private val branchDetailsStateCache: BranchDetailsStateCache by inject()
    private val digitalKeysService: DigitalKeysService by inject()
    private val digitalKeyScanner: DigitalKeyScanner by inject()
    private val contractDetailsComposer: ContractDetailsComposer by inject()
    private val contractDetailsStateCache: ContractDetailsStateCache by inject()
    private val pdfRepository: PdfRepository by inject()
    private val contractsListComposer: ContractsListComposer by inject()
    private val contractsListStateCache: ContractsListStateCache by inject()
    private val equipmentListComposer: EquipmentListComposer by inject()
    private val equipmentListStateCache: EquipmentListStateCache by inject()
    private val accountSelectorComposer: AccountSelectorComposer by inject()
    private val accountSelectorStateCache: AccountSelectorStateCache by inject()
    private val employeeAccountSelectorComposer: EmployeeAccountSelectorComposer by inject()
    private val employeeAccountSelectorStateCache: EmployeeAccountSelectorStateCache by inject()
    private val deviceCountryProvider: DeviceCountryProvider by inject()
    /**
     * The same refresh use case goes to the dashboard, equipment list and invoices list view
     * models.
     */
    private val refreshDashboardUseCase: RefreshDashboardUseCase by inject()
    private val sharedLogger: SharedLogger by inject()
    private val analytics: Analytics by inject()
    private val invoicesListComposer: InvoicesListComposer by inject()
    private val invoicesListStateHolder: InvoicesListStateHolder by inject()
    private val invoiceFilterChangeNotifier: InvoiceFilterChangeNotifier by inject()
    /**
     * Kept apart from filterStore: the invoices list, the invoice filter selector and the two
     * invoice filter helper methods use only this store.
     */
    private val invoiceFilterStore: InvoiceFilterStore by inject()
    private val sharedCurrencyFormatter: SharedCurrencyFormatter by inject()
    private val profileService: ProfileService by inject()
    private val campaignsService: CampaignsService by inject()
    private val permissionsService: PermissionsService by inject()
    private val featureFlagService: FeatureFlagService by inject()
    private val regionConfigurationManager: RegionConfigurationManager by inject()
    private val registrationService: RegistrationService by inject()
    private val sharedTextProvider: com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider by inject()
    private val moreViewDataFactory: MoreViewDataFactory by inject()
    private val moreStateCache: MoreStateCache by inject()
    private val applicationService: ApplicationService by inject()
    /**
     * Given to the dashboard and equipment list view models only; the alerts notifier below goes
     * to the dashboard alone.
     */
    private val transactionInvalidationNotifier: TransactionInvalidationNotifier by inject()
    private val alertsInvalidationNotifier: AlertsInvalidationNotifier by inject()
    private val checkFeatureAvailabilityUseCase: CheckFeatureAvailabilityUseCase by inject()
    /**
     * Backing field exposed through transactionStateProvider; it is also passed to the dashboard
     * and equipment list view models and supplies the transactions and jobsites for the invoice
     * filter helpers.
     */
    private val _transactionStateProvider: TransactionStateProvider by inject()
    private val userAccountsRepository: UserAccountsRepository by inject()
    private val checkUserEmailRepository: CheckUserEmailRepository by inject()
    private val addUserToAccountRepository: AddUserToAccountRepository by inject()
    private val phoneFormatter: SharedPhoneFormatter by inject()
    /**
     * Exposed through getEamStateProvider and passed to all five EAM view model factories, so
     * every EAM screen holds the same state provider.
     */
    private val _eamStateProvider: EamStateProvider by inject()
    /**
     * Passed to the pin details, create/edit and equipment selection view models, but not to the
     * pins list or manage pins view models.
     */
    private val eamFlowStore: EamFlowStore by inject()
    private val eamViewDataFactory: EamViewDataFactory by inject()
    /**
     * Passed to the pins list, pin details, create/edit and manage pins view models; the equipment
     * selection view model does not get it.
     */
    private val eamPinSubmissionService: EamPinSubmissionService by inject()

    /**
     * Public access to the same injected provider the dashboard and equipment list view models
     * receive.
     */
    val transactionStateProvider: TransactionStateProvider
        get() = _transactionStateProvider

    /**
     * Returns a new dashboard view model on each call, wired to the same filter store, notifiers,
     * refresh use case and transaction state provider as the equipment list view model, so both
     * hold one shared set of these objects.
     */
    fun createDashboardViewModel(): SharedDashboardViewModel {
        return SharedDashboardViewModel(
            dashboardComposer = dashboardComposer,
            stateCache = dashboardStateCache,
            accountChangeNotifier = accountChangeNotifier,
            configurationChangeNotifier = configurationChangeNotifier,
            filterStore = filterStore,
            filterChangeNotifier = filterChangeNotifier,
            refreshDashboardUseCase = refreshDashboardUseCase,
            applicationService = applicationService,
            transactionInvalidationNotifier = transactionInvalidationNotifier,
            alertsInvalidationNotifier = alertsInvalidationNotifier,
            transactionStateProvider = _transactionStateProvider,
            analytics = analytics,
        )
    }

    /**
     * Needs only the digital keys service and the scanner; a new instance is built on each call.
     */
    fun createDigitalKeyViewModel(): DigitalKeyViewModel {
        return DigitalKeyViewModel(
            digitalKeysService = digitalKeysService,
            digitalKeyScanner = digitalKeyScanner
        )
    }

    /**
     * Builds a separate instance with its own state on each call, unlike the shared instance
     * behind sharedAccountSelectorButtonViewModel, though both use the same accounts service and
     * notifier.
     */
    fun createAccountSelectorButtonViewModel(): AccountSelectorButtonViewModel {
        return AccountSelectorButtonViewModel(
            accountsService = accountsService,
            accountChangeNotifier = accountChangeNotifier
        )
    }

    /**
     * The first read constructs the lazy instance, and later reads return that same object.
     */
    val sharedAccountSelectorButtonViewModel: AccountSelectorButtonViewModel
        get() = _sharedAccountSelectorButtonViewModel

    /**
     * Unlike the button view model, this selector is given no account change notifier, only the
     * composer, its state cache and the accounts service.
     */
    fun createAccountSelectorViewModel(): AccountSelectorViewModel {
        return AccountSelectorViewModel(
            accountSelectorComposer = accountSelectorComposer,
            accountSelectorStateCache = accountSelectorStateCache,
            accountsService = accountsService
        )
    }

    /**
     * Jobsite and branch details follow the same pattern: their own composer and state cache plus
     * the shared configuration change notifier.
     */
    fun createJobsiteDetailsViewModel(): JobsiteDetailsViewModel {
        return JobsiteDetailsViewModel(
            jobsiteDetailsComposer = jobsiteDetailsComposer,
            configurationChangeNotifier = configurationChangeNotifier,
            jobsiteDetailsStateCache = jobsiteDetailsStateCache
        )
    }

    /**
     * Built the same way as the jobsite details view model, using the branch-specific composer and
     * state cache.
     */
    fun createBranchDetailsViewModel(): BranchDetailsViewModel {
        return BranchDetailsViewModel(
            branchDetailsComposer = branchDetailsComposer,
            configurationChangeNotifier = configurationChangeNotifier,
            branchDetailsStateCache = branchDetailsStateCache
        )
    }

    /**
     * The only dependency is the shared filter store, the same one the equipment list pills get.
     */
    fun createFilterPillsViewModel(): com.elterel.unitedrentals.urshared.ui.filter.viewmodel.DashboardFilterPillsViewModel {
        return com.elterel.unitedrentals.urshared.ui.filter.viewmodel.DashboardFilterPillsViewModel(
            filterStore = filterStore
        )
    }

    /**
     * filterType and source are chosen per call by the caller, while the store and both services
     * are the shared instances, so this selector works on the same filter store that the
     * dashboard, equipment list and pill view models hold.
     */
    fun createFilterSelectorViewModel(
        filterType: com.elterel.unitedrentals.urshared.transactions.entity.FilterType,
        source: com.elterel.unitedrentals.urshared.ui.filter.FilterSource
    ): FilterSelectorViewModel {
        return FilterSelectorViewModel(
            filterType = filterType,
            source = source,
            filterStore = filterStore,
            transactionsService = transactionsService,
            invoiceService = invoiceService
        )
    }

    /**
     * Gets the same filter store instance as the dashboard pills, so both pill view models are
     * backed by one store.
     */
    fun createEquipmentListFilterPillsViewModel(): com.elterel.unitedrentals.urshared.ui.filter.viewmodel.EquipmentListFilterPillsViewModel {
        return com.elterel.unitedrentals.urshared.ui.filter.viewmodel.EquipmentListFilterPillsViewModel(
            filterStore = filterStore
        )
    }

    /**
     * The only factory here that passes the PDF repository; the rest match the other detail view
     * models.
     */
    fun createContractDetailsViewModel(): ContractDetailsViewModel {
        return ContractDetailsViewModel(
            contractDetailsComposer = contractDetailsComposer,
            configurationChangeNotifier = configurationChangeNotifier,
            contractDetailsStateCache = contractDetailsStateCache,
            pdfRepository = pdfRepository
        )
    }

    /**
     * Built from its own composer and state cache plus the shared configuration change notifier.
     */
    fun createContractsListViewModel(): ContractsListViewModel {
        return ContractsListViewModel(
            contractsListComposer = contractsListComposer,
            configurationChangeNotifier = configurationChangeNotifier,
            contractsListStateCache = contractsListStateCache
        )
    }

    /**
     * Takes the same shared objects as the dashboard view model, minus the alerts invalidation
     * notifier and plus the accounts service, with its own composer and state cache in place of
     * the dashboard ones.
     */
    fun createEquipmentListViewModel(): EquipmentListViewModel {
        return EquipmentListViewModel(
            equipmentListComposer = equipmentListComposer,
            equipmentListStateCache = equipmentListStateCache,
            filterChangeNotifier = filterChangeNotifier,
            accountChangeNotifier = accountChangeNotifier,
            configurationChangeNotifier = configurationChangeNotifier,
            filterStore = filterStore,
            refreshDashboardUseCase = refreshDashboardUseCase,
            applicationService = applicationService,
            transactionInvalidationNotifier = transactionInvalidationNotifier,
            accountsService = accountsService,
            transactionStateProvider = _transactionStateProvider,
            analytics = analytics,
        )
    }

    // ── Invoice List ────────────────────────────────────────────────────────────

    fun createInvoicesListViewModel(): InvoicesListViewModel {
        // Uses the invoice filter store and the invoice filter notifier instead of the transaction
        // filter store, and also gets the currency formatter and the region configuration manager.
        return InvoicesListViewModel(
            invoicesListComposer = invoicesListComposer,
            invoicesListStateHolder = invoicesListStateHolder,
            accountChangeNotifier = accountChangeNotifier,
            invoiceFilterChangeNotifier = invoiceFilterChangeNotifier,
            invoiceFilterStore = invoiceFilterStore,
            refreshDashboardUseCase = refreshDashboardUseCase,
            sharedCurrencyFormatter = sharedCurrencyFormatter,
            regionConfigurationManager = regionConfigurationManager,
            applicationService = applicationService,
        )
    }

    /**
     * filterType and tab come from the caller, and the store is the shared invoice filter store
     * that the invoices list view model also holds.
     */
    fun createInvoiceFilterSelectorViewModel(
        filterType: com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.InvoiceFilterType,
        tab: com.elterel.unitedrentals.urshared.ui.invoices.InvoiceTab,
    ): InvoiceFilterSelectorViewModel {
        return InvoiceFilterSelectorViewModel(
            filterType = filterType,
            tab = tab,
            invoiceFilterStore = invoiceFilterStore,
        )
    }

    /**
     * Computes the selectable values for one invoice filter type. It hands the invoice service the
     * invoices the store makes available for the scope, the current transactions and jobsites, and
     * the store's current filters. Null transactions or jobsites become empty lists, so the
     * service always gets non-null lists. The scope defaults to ALL, and the filters are read once
     * at call time, so the returned list does not follow later filter changes and callers must
     * call again.
     */
    fun getInvoiceFilterValues(
        type: InvoiceFilterType,
        scope: com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope =
            com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope.ALL,
    ): List<com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter> =
        invoiceService.getInvoiceFilterByType(
            type = type,
            invoices = invoiceFilterStore.getAvailableInvoices(scope),
            transactions = _transactionStateProvider.getCurrentTransactions() ?: emptyList(),
            jobsites = _transactionStateProvider.getCurrentJobsites() ?: emptyList(),
            otherFilters = invoiceFilterStore.filters.value,
            scope = scope,
        )

    /**
     * Gathers the same inputs as getInvoiceFilterValues, with the same null-to-empty handling and
     * the same ALL default scope, but takes no filter type and returns jobsite filter values.
     */
    fun getInvoiceJobsiteFilterValues(
        scope: com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope =
            com.elterel.unitedrentals.urshared.invoices.entity.InvoiceFilterScope.ALL,
    ): List<com.elterel.unitedrentals.urshared.invoices.entity.InvoiceJobsiteFilterValue> =
        invoiceService.getInvoiceJobsiteFilterValues(
            invoices = invoiceFilterStore.getAvailableInvoices(scope),
            transactions = _transactionStateProvider.getCurrentTransactions() ?: emptyList(),
            jobsites = _transactionStateProvider.getCurrentJobsites() ?: emptyList(),
            otherFilters = invoiceFilterStore.filters.value,
            scope = scope,
        )

    /**
     * Create MoreViewModel instance
     * @param appVersion Application version string
     * @param isDebugMode Whether the app is in debug mode
     * @return Newly instantiated MoreViewModel
     */
    fun createMoreViewModel(appVersion: String, isDebugMode: Boolean): MoreViewModel {
        // Unlike the injected composers, this one is built fresh on each call so it can carry the
        // caller's appVersion and isDebugMode alongside the injected services.
        val composer = MoreComposer(
            profileService = profileService,
            campaignsService = campaignsService,
            permissionsService = permissionsService,
            featureFlagService = featureFlagService,
            regionConfigurationManager = regionConfigurationManager,
            moreViewDataFactory = moreViewDataFactory,
            appVersion = appVersion,
            isDebugMode = isDebugMode
        )
        // Each call pairs a new composer with the shared More state cache and the shared account
        // change notifier, so two More view models hold one cache but separate composers.
        return MoreViewModel(
            moreComposer = composer,
            moreStateCache = moreStateCache,
            accountChangeNotifier = accountChangeNotifier
        )
    }

    /**
     * Create EmployeeAccountSelectorViewModel instance
     * @return Newly instantiated EmployeeAccountSelectorViewModel
     */
    fun createEmployeeAccountSelectorViewModel(): EmployeeAccountSelectorViewModel {
        // The only view model here given the logger, the device country provider and the feature
        // availability use case, along with the shared accounts service, notifier and analytics.
        return EmployeeAccountSelectorViewModel(
            composer = employeeAccountSelectorComposer,
            stateCache = employeeAccountSelectorStateCache,
            accountsService = accountsService,
            accountChangeNotifier = accountChangeNotifier,
            logger = sharedLogger,
            analytics = analytics,
            deviceCountryProvider = deviceCountryProvider,
            checkFeatureAvailabilityUseCase = checkFeatureAvailabilityUseCase
        )
    }

    /**
     * Factory method to create AddUserToAccountViewModel
     * @return New AddUserToAccountViewModel instance
     */
    fun createAddUserToAccountViewModel(): AddUserToAccountViewModel {
        // The named arguments map checkUserEmailRepository to emailCheckRepository and
        // addUserToAccountRepository to addUserRepository, so a renamed field must still be
        // matched to the right parameter.
        return AddUserToAccountViewModel(
            userAccountsRepository = userAccountsRepository,
            emailCheckRepository = checkUserEmailRepository,
            applicationService = applicationService,
            addUserRepository = addUserToAccountRepository,
            analytics = analytics,
            phoneFormatter = phoneFormatter,
        )
    }

    /**
     * Factory method to create TermsViewModel
     * @return New TermsViewModel instance
     */
    fun createTermsViewModel(): TermsViewModel =
        createTermsViewModel(TermsVariant.TERMS_UPDATED)

    /**
     * The no-argument overload delegates here with TERMS_UPDATED, and this version lets the caller
     * choose any other variant.
     */
    fun createTermsViewModel(variant: TermsVariant): TermsViewModel =
        TermsViewModel(
            registrationService = registrationService,
            regionConfigurationManager = regionConfigurationManager,
            textProvider = sharedTextProvider,
            variant = variant
        )

    // ── EAM ────────────────────────────────────────────────────────────────────

    fun getEamStateProvider(): EamStateProvider = _eamStateProvider

    /**
     * equipmentId defaults to null. The arguments are passed by position, so they must keep the
     * constructor's parameter order; unlike the pin details view model, no flow store is passed.
     */
    fun createEamPinsListViewModel(listType: EamPinsListType, equipmentId: String? = null): EamPinsListViewModel =
        EamPinsListViewModel(listType, equipmentId, _eamStateProvider, eamViewDataFactory, eamPinSubmissionService, sharedTextProvider, analytics)

    /**
     * The pin code comes from the caller, and this is the only EAM factory that also passes the
     * phone formatter; the arguments are positional, so their order must match the constructor.
     */
    fun createEamPinDetailsViewModel(pinCode: String): EamPinDetailsViewModel =
        EamPinDetailsViewModel(pinCode, _eamStateProvider, eamFlowStore, eamViewDataFactory, eamPinSubmissionService, phoneFormatter, sharedTextProvider, analytics)

    /**
     * pinCode defaults to null and isEquipmentPath to false when omitted. No view data factory,
     * text provider or analytics are passed, only the state provider, flow store and submission
     * service.
     */
    fun createEamCreateEditPinViewModel(pinCode: String? = null, isEquipmentPath: Boolean = false): EamCreateEditPinViewModel =
        EamCreateEditPinViewModel(pinCode, isEquipmentPath, _eamStateProvider, eamFlowStore, eamPinSubmissionService)

    /**
     * pinCode defaults to null. This factory gets the flow store but not the pin submission
     * service.
     */
    fun createEamEquipmentSelectionViewModel(pinCode: String? = null): EamEquipmentSelectionViewModel =
        EamEquipmentSelectionViewModel(pinCode, _eamStateProvider, eamFlowStore, eamViewDataFactory, sharedTextProvider, analytics)

    /**
     * equipmentId is required here, unlike in the pins list factory. The arguments mirror the pins
     * list view model apart from the missing list type.
     */
    fun createEamManagePinsViewModel(equipmentId: String): EamManagePinsViewModel =
        EamManagePinsViewModel(equipmentId, _eamStateProvider, eamViewDataFactory, eamPinSubmissionService, sharedTextProvider, analytics)

}
