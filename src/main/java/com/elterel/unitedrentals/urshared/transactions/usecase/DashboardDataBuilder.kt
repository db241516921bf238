/*
 * Builds the dashboard view data from the account's transactions, narrowed by filters the caller
 * supplies. execute loads the transactions, hands the full list to the shared FilterStore, and
 * applies the filters in order. It also reads the current country and the ORS feature flag, then
 * passes all of this to buildDashboardViewData inside a coroutine scope. The alert helpers narrow
 * or enrich a telematics AlertsModel against transaction lists, and toInvoiceFilters turns
 * transaction filters into their invoice counterparts. The nested data classes carry invoice and
 * permission results, and the invoice one has an all-empty fallback.
 */
package com.elterel.unitedrentals.urshared.transactions.usecase

import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.usecase.CheckFeatureAvailabilityUseCase
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.entity.Alerts
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.telematics.service.TelematicsService
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.DashboardViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.service.DashboardConfigurationService
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingData
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingInvoices
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingEquipmentGroupsFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingMissingPoGroupsFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.SmartBriefingSummaryFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.AccountStatusCountsMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.BranchWithTransactionMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.ContractsMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.InvoiceAgingMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.JobsiteWithEquipmentMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.UpcomingItemsMapper
import com.elterel.unitedrentals.urshared.ui.filter.FilterStore
import com.elterel.unitedrentals.urshared.ui.filter.filterable.invoice.FilterableInvoice
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.FilterableTransaction
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.JobsiteFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.OrderedByFilter
import com.elterel.unitedrentals.urshared.ui.filter.filterable.transaction.PurchaseOrderFilter
import kotlinx.coroutines.coroutineScope

/**
 * Collaborators arrive through the constructor. Most are internal rather than private, which keeps
 * them readable within the module by code that is handed this builder, such as the call at the end
 * of execute.
 */
class DashboardDataBuilder(
    private val transactionsService: TransactionsService,
    internal val invoiceService: InvoiceService,
    internal val telematicsService: TelematicsService,
    internal val dashboardConfigurationService: DashboardConfigurationService,
    private val filterStore: FilterStore,
    internal val accountStatusCountsMapper: AccountStatusCountsMapper,
    internal val jobsiteWithEquipmentMapper: JobsiteWithEquipmentMapper,
    internal val upcomingItemsMapper: UpcomingItemsMapper,
    internal val transactionListItemMapper: TransactionListItemMapper,
    internal val branchWithTransactionMapper: BranchWithTransactionMapper,
    internal val invoiceAgingMapper: InvoiceAgingMapper,
    internal val contractsMapper: ContractsMapper,
    internal val smartBriefingSummaryFactory: SmartBriefingSummaryFactory,
    internal val smartBriefingEquipmentGroupsFactory: SmartBriefingEquipmentGroupsFactory,
    internal val smartBriefingMissingPoGroupsFactory: SmartBriefingMissingPoGroupsFactory,
    private val regionConfigurationManager: RegionConfigurationManager,
    private val featureAvailabilityUseCase: CheckFeatureAvailabilityUseCase,
    internal val permissionsService: PermissionsService,
) {
    /**
     * Both parameters have defaults, so a bare call applies no filters and passes false for
     * loadFreshData to the service. The whole body runs inside asResult, which is why the declared
     * return type is Result<DashboardViewData>.
     */
    suspend fun execute(
        filterableFilters: List<FilterableTransaction> = emptyList(),
        loadFreshData: Boolean = false
    ): Result<DashboardViewData> = asResult {
        // getOrThrow turns a failed transaction load into an exception thrown inside the asResult
        // block, so nothing below runs on failure.
        val transactionRepositoryModel =
            transactionsService.getTransactionsWithoutFailureTracking(loadFreshData).getOrThrow()
        // contracts is both counted and filtered below. The count uses this unfiltered list, so
        // changing the filters never changes transactionCount. For example, transIds "A", "A", "",
        // "0" and null count as 1.
        val transactionsList = transactionRepositoryModel.contracts

        // Distinct transaction ids, skipping blank and "0" placeholder ids
        val transactionCount = transactionsList
            .mapNotNull { it.transId }
            .filter { it.isNotBlank() && it != "0" }
            .distinct()
            .size

        // FilterStore receives the full list before any filter is applied, so it never reflects
        // the current filter selection.
        filterStore.availableTransactions = transactionsList
        // The filters are applied in list order, and each one receives the previous filter's
        // output. An empty filter list leaves transactionsList unchanged.
        val filteredTransactions = filterableFilters.fold(transactionsList) { acc, filter -> filter.filter(acc) }

        val jobsitesList = transactionRepositoryModel.jobsites

        val currentCountry = regionConfigurationManager.getCurrentCountry()
        // Comparing to true treats a failed flag lookup, a null result and false the same way: as
        // disabled.
        val isOrsEnabled = featureAvailabilityUseCase.execute(FeatureFlag.ORS).getOrNull() == true

        // coroutineScope suspends until every child coroutine started inside it completes. If one
        // child fails, the others are cancelled and the failure is rethrown here, into the
        // asResult block. Both the filtered and the full transaction lists are passed along.
        coroutineScope {
            buildDashboardViewData(
                this@DashboardDataBuilder,
                filteredTransactions,
                currentCountry,
                isOrsEnabled,
                transactionCount,
                jobsitesList,
                filterableFilters,
                loadFreshData,
                transactionsList,
            )
        }
    }

    /**
     * Builds an equipmentId-to-imagePath map from transactions that have both values set.
     * associate keeps the last pair for a repeated equipmentId, so transactions E1→a then E1→b map
     * E1 to b. Every alert's imagePath is replaced, so an alert with no equipmentId or no matching
     * transaction ends up with null, even if it had a path before.
     */
    internal fun enrichAlertsWithImagePaths(alertsModel: AlertsModel, transactions: List<Transaction>): AlertsModel {
        val imagePathsByEquipmentId = transactions
            .filter { it.equipmentId != null && it.imagePath != null }
            .associate { it.equipmentId!! to it.imagePath!! }
        return AlertsModel(
            Alerts(
                alertsModel.alerts.alerts.map { alert ->
                    alert.copy(imagePath = alert.equipmentId?.let { imagePathsByEquipmentId[it] })
                }
            )
        )
    }

    /**
     * Keeps only alerts whose equipmentId appears on a filtered transaction. Alerts without an
     * equipmentId are dropped, and an empty filtered list yields no alerts.
     */
    internal fun filterAlertsToFilteredEquipment(
        alertsModel: AlertsModel,
        filteredTransactions: List<Transaction>
    ): AlertsModel {
        val equipmentIds = filteredTransactions.mapNotNull { it.equipmentId }.toSet()
        return AlertsModel(
            Alerts(
                alertsModel.alerts.alerts.filter { alert ->
                    alert.equipmentId != null && alert.equipmentId in equipmentIds
                }
            )
        )
    }

    // Keeps only alerts whose transaction is among the known transactions
    internal fun filterAlertsToResolvableTransactions(
        alertsModel: AlertsModel,
        allTransactions: List<Transaction>
    ): AlertsModel {
        // Matches alert.transactionId against Transaction.id, not transId. Alerts with a null
        // transactionId are dropped.
        val transactionIds = allTransactions.map { it.id }.toSet()
        return AlertsModel(
            Alerts(
                alertsModel.alerts.alerts.filter { alert ->
                    alert.transactionId != null && alert.transactionId in transactionIds
                }
            )
        )
    }

    /**
     * This extension is declared inside the class, so callers need a DashboardDataBuilder in scope
     * to use it. It maps each jobsite, ordered-by and purchase-order filter, in order, to an
     * invoice filter built from the same ids. Any other filter type is skipped, so the result can
     * be shorter than the input or empty.
     */
    internal fun List<FilterableTransaction>.toInvoiceFilters(): List<FilterableInvoice> {
        val invoiceFilters = mutableListOf<FilterableInvoice>()
        for (filter in this) {
            when (filter) {
                is JobsiteFilter ->
                    invoiceFilters.add(FilterableInvoice.Factory.createForJobsite(filter.jobsiteIds))
                is OrderedByFilter ->
                    invoiceFilters.add(FilterableInvoice.Factory.createForOrderedBy(filter.orderedByIds))
                is PurchaseOrderFilter ->
                    invoiceFilters.add(FilterableInvoice.Factory.createForPurchaseOrder(filter.purchaseOrderIds))
            }
        }
        return invoiceFilters
    }

    /**
     * Groups the invoice list with its aging breakdown, both as invoice lists and as aging data.
     */
    internal data class InvoiceDashboardData(
        val invoices: List<Invoice>,
        val agingInvoices: InvoiceAgingInvoices,
        val agingData: InvoiceAgingData,
    ) {
        companion object {
            /**
             * Fallback for when there are no invoices. Empty lists fill the six arguments passed
             * to InvoiceAgingInvoices, and the aging data comes from InvoiceAgingData.empty().
             */
            fun empty(): InvoiceDashboardData = InvoiceDashboardData(
                emptyList(),
                InvoiceAgingInvoices(
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                    emptyList(),
                ),
                InvoiceAgingData.empty(),
            )
        }
    }

    /**
     * Holds one flag for each permission-gated kind of smart-briefing content: unpaid invoices,
     * missing-PO invoices and missing-PO equipment.
     */
    internal data class SmartBriefingContentPermissions(
        val canViewUnpaidInvoices: Boolean,
        val canViewMissingPoInvoices: Boolean,
        val canViewMissingPoEquipment: Boolean,
    )
}
