/*
 * Builds the state for the smart briefing screen from three independent loads: rental
 * transactions, open invoices and saved payment methods. Each load runs in its own coroutine on
 * the IO dispatcher and writes into one shared SmartBriefingGroups flow. Transactions with a
 * briefing subcategory are sorted by a relevant date and grouped five ways, by contract, jobsite,
 * name, purchase order and cat-class. Open invoices feed the aging buckets and the missing-PO
 * invoice list. The loads may finish in any order, so each one changes only its own fields of the
 * shared state, and isLoading follows only the transaction load.
 */
package com.elterel.unitedrentals.smartbriefing.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentSubcategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingInvoiceAgingGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingMissingPoInvoice
import com.elterel.unitedrentals.urshared.app.utils.extension.getUpcomingDateRange
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.InvoiceAgingInvoices
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.InvoiceAgingMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import kotlin.ranges.ClosedRange
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Loads start in init, so the services must be usable at construction; refresh repeats the loads
 * and requests fresh transactions and invoices.
 */
class SmartBriefingViewModel(
    private val transactionsService: TransactionsService,
    private val invoiceService: InvoiceService,
    private val invoiceAgingMapper: InvoiceAgingMapper,
    private val creditCardService: CreditCardService,
    private val achService: AchService,
    private val transactionListItemMapper: TransactionListItemMapper
) : ViewModel() {
    /**
     * Three concurrent coroutines write this state, each through update, which retries its lambda
     * if another writer got in first, so no writer loses another's fields.
     */
    private val _groups = MutableStateFlow(SmartBriefingGroups())
    val groups = _groups.asStateFlow()

    /**
     * Starts true because init launches the transaction load at once; only loadTransactions
     * changes it.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading = _isLoading.asStateFlow()

    /**
     * Kept so that a new transaction or invoice load cancels the one still running; payment loads
     * are not tracked.
     */
    private var transactionsJob: Job? = null
    private var invoicesJob: Job? = null

    /**
     * All three loads are launched without waiting, so their results may arrive in any order.
     */
    init {
        loadTransactions()
        loadInvoices()
        loadPayments()
    }

    /**
     * Passing true asks both services for fresh data rather than cached data; the payment load
     * takes no such flag.
     */
    fun refresh() {
        loadTransactions(true)
        loadInvoices(true)
        loadPayments()
    }

    /**
     * A failed fetch becomes an empty list through getOrDefault, so an error clears payment
     * methods shown earlier; copy leaves every non-payment field as it is.
     */
    private fun loadPayments() {
        viewModelScope.launch(Dispatchers.IO) {
            val achs = achService.getAch().getOrDefault(emptyList())
            val cards = creditCardService.getCreditCards().getOrDefault(emptyList())
            _groups.update { it.copy(achPaymentMethods = achs, creditCardPaymentMethods = cards) }
        }
    }

    /**
     * Cancelling the previous job stops a slower, older response from overwriting a newer one. A
     * null result ends the coroutine through return@launch without touching state, so the previous
     * invoice groups stay on screen. Mapper exceptions are caught by runCatching and have no
     * onFailure branch, so they also leave the state unchanged.
     */
    private fun loadInvoices(loadFreshData: Boolean = false) {
        invoicesJob?.cancel()
        invoicesJob = viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val invoices = invoiceService.getOpenInvoices(loadFreshData).getOrNull() ?: return@launch
                invoices to invoiceAgingMapper.mapInvoicesToAgingInvoices(invoices)
            }.onSuccess { (invoices, invoiceAgingGroups) ->
                ensureActive()
                // ensureActive throws if a refresh cancelled this job, so a superseded result is
                // never written.
                _groups.update {
                    it.copy(
                        invoiceAgingGroups = invoiceAgingGroups.toSmartBriefingInvoiceAgingGroups(),
                        missingPoInvoices = invoices.toSmartBriefingMissingPoInvoices()
                    )
                }
            }
        }
    }

    /**
     * Unlike the invoice load, a failed or empty fetch here still rebuilds the groups, empty,
     * instead of keeping the old ones.
     */
    private fun loadTransactions(loadFreshData: Boolean = false) {
        transactionsJob?.cancel()
        transactionsJob = viewModelScope.launch(Dispatchers.IO) {
            // Set inside the coroutine so that a refresh marks loading again even after an earlier
            // load finished.
            _isLoading.update { true }
            runCatching {
                // A failed call, a null result or null contracts all become an empty list, which
                // produces empty groups rather than a failure.
                val transactions = transactionsService.getTransactions(loadFreshData)
                    .getOrNull()
                    ?.contracts
                    .orEmpty()
                // Computed once so every classification, sort and grouping below uses the same
                // range and zone.
                val dateRange = getUpcomingDateRange()
                val timeZone = TimeZone.currentSystemDefault()
                // Checked before any state is written, so a cancelled load cannot publish stale
                // groups.
                ensureActive()
                _groups.update {
                    // Only transactions with a subcategory are grouped, which is what lets
                    // toSmartBriefingEquipment assume one exists. The missing-PO equipment list
                    // below uses the unfiltered list.
                    val equipmentTransactions = transactions
                        .filter { transaction -> transaction.smartBriefingSubcategory(dateRange, timeZone) != null }
                        .sortedByRelevantDate(dateRange, timeZone)
                    // Builds a new value instead of calling copy, carrying over only the invoice
                    // and payment fields from the current state.
                    SmartBriefingGroups(
                        contractGroups = equipmentTransactions.toSmartBriefingContractGroups(dateRange, timeZone),
                        jobsiteGroups = equipmentTransactions.toSmartBriefingJobsiteGroups(dateRange, timeZone),
                        nameGroups = equipmentTransactions.toSmartBriefingNameGroups(dateRange, timeZone),
                        purchaseOrderGroups = equipmentTransactions.toSmartBriefingPurchaseOrderGroups(dateRange, timeZone),
                        catClassGroups = equipmentTransactions.toSmartBriefingCatClassGroups(dateRange, timeZone),
                        invoiceAgingGroups = it.invoiceAgingGroups,
                        missingPoInvoices = it.missingPoInvoices,
                        missingPoEquipment = transactions.toSmartBriefingMissingPoEquipment(),
                        achPaymentMethods = it.achPaymentMethods,
                        creditCardPaymentMethods = it.creditCardPaymentMethods
                    )
                }
            }.onFailure {
                // Clears only the transaction-derived fields, so invoice and payment data loaded
                // by the other coroutines remain.
                ensureActive()
                _groups.update {
                    it.copy(
                        contractGroups = emptyList(),
                        jobsiteGroups = emptyList(),
                        nameGroups = emptyList(),
                        purchaseOrderGroups = emptyList(),
                        catClassGroups = emptyList(),
                        missingPoEquipment = emptyList()
                    )
                }
            }
            // A cancelled job stops here and leaves isLoading true for the job that replaced it to
            // clear.
            ensureActive()
            _isLoading.update { false }
        }
    }

    /**
     * Null and blank transIds both become "" through orEmpty and share one group. For example,
     * transIds "123", null and "" yield groups "contract_123" and "contract_Unknown".
     */
    private fun List<Transaction>.toSmartBriefingContractGroups(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = groupBy { transaction -> transaction.transId.orEmpty() }
        .map { (transactionId, transactions) ->
            val resolvedId = transactionId.ifBlank { "Unknown" }
            SmartBriefingEquipmentGroup(
                id = "contract_$resolvedId",
                title = "Contract #$resolvedId",
                items = transactions.toSortedSmartBriefingEquipment(dateRange, timeZone)
            )
        }
        .sortedByOldestReturnDate()

    /**
     * Transactions without a jobsite or jobsite id share the "Unknown" group. The title and
     * address come from the group's first transaction and fall back to "Jobsite <id>" when that
     * name is blank.
     */
    private fun List<Transaction>.toSmartBriefingJobsiteGroups(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = groupBy { transaction -> transaction.jobsite?.id.orEmpty() }
        .map { (jobsiteId, transactions) ->
            val resolvedId = jobsiteId.ifBlank { "Unknown" }
            val jobsite = transactions.firstOrNull()?.jobsite
            SmartBriefingEquipmentGroup(
                id = "jobsite_$resolvedId",
                title = jobsite?.name?.takeIf { it.isNotBlank() } ?: "Jobsite $resolvedId",
                subtitle = jobsite?.toDisplayAddress(),
                items = transactions.toSortedSmartBriefingEquipment(dateRange, timeZone)
            )
        }
        .sortedByOldestReturnDate()

    /**
     * The key is the name, or catClassDesc when the name is null or blank, and catClassDesc may
     * itself be null. Keys that resolve to no usable text are titled "Unknown equipment".
     */
    private fun List<Transaction>.toSmartBriefingNameGroups(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = groupBy { transaction -> transaction.name?.takeIf { it.isNotBlank() } ?: transaction.catClassDesc }
        .map { (equipmentName, transactions) ->
            val resolvedName = equipmentName?.takeIf { it.isNotBlank() } ?: "Unknown equipment"
            SmartBriefingEquipmentGroup(
                id = "name_$resolvedName",
                title = resolvedName,
                items = transactions.toSortedSmartBriefingEquipment(dateRange, timeZone)
            )
        }
        .sortedByOldestReturnDate()

    /**
     * Null and blank POs merge into "Missing PO", but a "TBD" PO forms its own group titled "TBD",
     * even though the missing-PO lists treat it as missing.
     */
    private fun List<Transaction>.toSmartBriefingPurchaseOrderGroups(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = groupBy { transaction -> transaction.po.orEmpty() }
        .map { (purchaseOrder, transactions) ->
            val resolvedPurchaseOrder = purchaseOrder.ifBlank { "Missing PO" }
            SmartBriefingEquipmentGroup(
                id = "purchase_order_$resolvedPurchaseOrder",
                title = resolvedPurchaseOrder,
                items = transactions.toSortedSmartBriefingEquipment(dateRange, timeZone)
            )
        }
        .sortedByOldestReturnDate()

    /**
     * Groups by the part of catClass before the first "-": "310-9801" becomes "310", and a value
     * without a dash is used whole.
     */
    private fun List<Transaction>.toSmartBriefingCatClassGroups(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = groupBy { transaction -> transaction.catClass.substringBefore("-").ifBlank { "Unknown" } }
        .map { (catClass, transactions) ->
            SmartBriefingEquipmentGroup(
                id = "cat_class_$catClass",
                title = catClass,
                items = transactions.toSortedSmartBriefingEquipment(dateRange, timeZone)
            )
        }
        .sortedByOldestReturnDate()

    /**
     * The error branch is only reached for a transaction without a subcategory. loadTransactions
     * passes only filtered transactions, and any throw would be caught by its runCatching, which
     * then clears the groups.
     */
    private fun Transaction.toSmartBriefingEquipment(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ): SmartBriefingEquipment {
        // The subcategory is computed again here rather than passed in, so it must use the same
        // dateRange and timeZone as the filter did.
        val subcategory = smartBriefingSubcategory(dateRange, timeZone)
            ?: error("Unsupported Smart Briefing equipment status: $transactionStatus")
        return SmartBriefingEquipment(
            contractId = transId.orEmpty().ifBlank { "Unknown" },
            status = transactionStatus,
            subcategory = subcategory,
            sortDateTime = smartBriefingSortDateTime(dateRange, timeZone),
            returnDateTime = returnDateTime,
            branch = branch,
            item = transactionListItemMapper.mapEquipmentListItem(this)
        )
    }

    /**
     * Subcategories about returning equipment sort by return time, and those about upcoming starts
     * sort by start time.
     */
    private fun Transaction.smartBriefingSortDateTime(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ): Instant? = when (smartBriefingSubcategory(dateRange, timeZone)) {
        // These subcategories concern equipment already out, so their due moment is the return
        // time.
        SmartBriefingEquipmentSubcategory.PAST_DUE,
        SmartBriefingEquipmentSubcategory.DUE_SOON,
        SmartBriefingEquipmentSubcategory.PICKUP_IN_PROGRESS -> returnDateTime
        // These subcategories concern equipment not yet out, so their relevant moment is the start
        // time.
        SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION,
        SmartBriefingEquipmentSubcategory.UPCOMING -> startDateTime
        // Only transactions filtered out of the briefing reach this branch.
        null -> null
    }

    /**
     * A branch-pickup reservation counts only when its start falls inside dateRange. Other
     * statuses use fromStatus, and a status with no mapping counts as UPCOMING only when its start
     * is in range. Anything else returns null and is excluded from the briefing.
     */
    private fun Transaction.smartBriefingSubcategory(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ): SmartBriefingEquipmentSubcategory? {
        // Converting to the given zone compares calendar days as the user sees them; a start late
        // in the evening UTC can fall on the next day in a zone east of UTC.
        val startLocalDateTime = startDateTime?.toLocalDateTime(timeZone)
        return if (transactionStatus == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
                .takeIf { startLocalDateTime != null && startLocalDateTime.date in dateRange }
        } else {
            SmartBriefingEquipmentSubcategory.fromStatus(transactionStatus)
                ?: SmartBriefingEquipmentSubcategory.UPCOMING
                    .takeIf { startLocalDateTime != null && startLocalDateTime.date in dateRange }
        }
    }

    /**
     * Transactions with no sort time map to Long.MAX_VALUE and go last. sortedBy is stable, so
     * ties keep their input order.
     */
    private fun List<Transaction>.sortedByRelevantDate(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = sortedBy { transaction ->
        transaction.smartBriefingSortDateTime(dateRange, timeZone)?.toEpochMilliseconds() ?: Long.MAX_VALUE
    }

    /**
     * Items are sorted before mapping because sortDateTime is derived from the same rule, so the
     * item order matches the group ordering key.
     */
    private fun List<Transaction>.toSortedSmartBriefingEquipment(
        dateRange: ClosedRange<LocalDate>,
        timeZone: TimeZone
    ) = sortedByRelevantDate(dateRange, timeZone)
        .map { transaction -> transaction.toSmartBriefingEquipment(dateRange, timeZone) }

    /**
     * Each group is ranked by its earliest item time. Items at 100 and null give 100, and a group
     * whose items all lack times gets Long.MAX_VALUE and goes last.
     */
    private fun List<SmartBriefingEquipmentGroup>.sortedByOldestReturnDate() =
        sortedBy { group ->
            group.items.minOfOrNull { item -> item.sortDateTime?.toEpochMilliseconds() ?: Long.MAX_VALUE }
                ?: Long.MAX_VALUE
        }

    /**
     * Sorting by balance, largest first, puts the invoices with the most money outstanding at the
     * top.
     */
    private fun List<Invoice>.toSmartBriefingMissingPoInvoices() = filter { invoice -> invoice.po.isMissingPurchaseOrder() }
        .sortedByDescending { invoice -> invoice.amountSummary.balance }
        .map { invoice -> SmartBriefingMissingPoInvoice(invoice) }

    /**
     * Uses the return time, or the start time when there is none, and transactions with neither go
     * last.
     */
    private fun List<Transaction>.toSmartBriefingMissingPoEquipment() = filter { transaction -> transaction.po.isMissingPurchaseOrder() }
        .sortedBy { transaction -> (transaction.returnDateTime ?: transaction.startDateTime)?.toEpochMilliseconds() ?: Long.MAX_VALUE }
        .map { transaction ->
            SmartBriefingMissingPoEquipment(
                contractId = transaction.transId.orEmpty().ifBlank { "Unknown" },
                jobsiteName = transaction.jobsite?.name,
                purchaseOrder = transaction.po,
                item = transactionListItemMapper.mapEquipmentListItem(transaction)
            )
        }

    /**
     * Null, blank and "TBD" in any letter case, such as "tbd", all count as a missing purchase
     * order.
     */
    private fun String?.isMissingPurchaseOrder() = isNullOrBlank() || equals("TBD", ignoreCase = true)

    /**
     * Returns null only when there is no address. For example, address1 "1 A St", address2 null,
     * city "B", state "C" and zip "" give "1 A St, B C". An address with every part blank gives an
     * empty string, not null.
     */
    private fun Jobsite.toDisplayAddress(): String? {
        val address = address ?: return null
        val cityStateZip = listOfNotNull(
            address.city.takeIf { it.isNotBlank() },
            address.state.takeIf { it.isNotBlank() },
            address.zip.takeIf { it.isNotBlank() }
        ).joinToString(" ").takeIf { it.isNotBlank() }

        // Blank parts are dropped before joining, so no empty segment or stray ", " appears.
        return listOfNotNull(
            address.address1.takeIf { it.isNotBlank() },
            address.address2?.takeIf { it.isNotBlank() },
            cityStateZip
        ).joinToString(", ")
    }

    /**
     * Only the three oldest buckets are shown, oldest first, and each is sorted by outstanding
     * balance, largest first.
     */
    private fun InvoiceAgingInvoices.toSmartBriefingInvoiceAgingGroups() = listOf(
        SmartBriefingInvoiceAgingGroup(
            id = "days_121_plus",
            title = "121+ days",
            invoices = days121Plus.sortedByDescending { invoice -> invoice.amountSummary.balance }
        ),
        SmartBriefingInvoiceAgingGroup(
            id = "days_91_to_120",
            title = "91-120 days",
            invoices = days91to120.sortedByDescending { invoice -> invoice.amountSummary.balance }
        ),
        SmartBriefingInvoiceAgingGroup(
            id = "days_61_to_90",
            title = "61-90 days",
            invoices = days61to90.sortedByDescending { invoice -> invoice.amountSummary.balance }
        )
    )
}
