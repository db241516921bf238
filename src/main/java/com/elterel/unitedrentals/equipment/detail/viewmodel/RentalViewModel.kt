/*
 * Loads one rental transaction by id through the model, turns it into detail view data and builds
 * the ordered list of screen items that a Compose screen reads through screenData. initRental
 * fetches the transaction, and onRentalSuccess stores it and its id. updateRentalsDetailView then
 * turns it into a TransactionDetailResults, which is either shown through
 * setDataFromRentalDetailViewData or sent to the shared error handler. setViewDataByStatus picks
 * one list layout from the service-request, delivery-availability, delivery-data and status flags.
 * Telematics loading is handed to a TelematicsViewModel that shares the same RentalDetailStates,
 * and the stored transaction and rentalViewData back later calls such as share text, contract
 * details, pull refresh and feedback.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.reset
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.dashboard.branches.mapToCallAndNavigateData
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.DeliveryHistoryDetails
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.equipment.detail.TransactionsBusPublisher
import com.elterel.unitedrentals.equipment.detail.contract.viewdata.ContractDetails
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalleniency.RentalLeniencyListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.ContractListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalBranchListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalDetailsListItem
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailsInfo
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.model.TransactionDetailResults
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryFactory
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryStatusModelFactory
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentListItemFactory
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentRatesMapper
import com.elterel.unitedrentals.equipment.detail.presenters.RentalDetailActionHandler
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.DeliveryStatusViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailStates
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToCallAndNavigateData
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteListItem
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.FeatureAvailabilityChecker
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.localizedText
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.util.buildShareUrl
import com.elterel.unitedrentals.util.toLocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import com.elterel.unitedrentals.entities.orders.DeliveryHistory

/**
 * Receives every collaborator through the constructor; telematicsViewModel is the only one that is
 * also wired back into this class's state, in the init block.
 */
@Suppress("TooManyFunctions", "LargeClass")
class RentalViewModel(
    private val model: RentalModel,
    private val deliveryStatusModelFactory: DeliveryStatusModelFactory,
    private val resourceProvider: EquipmentTextResourceProvider,
    private val dataValidator: RentalModelDataValidator,
    private val equipmentListItemFactory: EquipmentListItemFactory,
    private val analytics: Analytics,
    private val medalliaHelper: MedalliaHelper,
    private val deliveryHistoryFactory: DeliveryHistoryFactory,
    private val defaultErrorFactory: DefaultErrorFactory,
    private val equipmentRatesMapper: EquipmentRatesMapper,
    private val telematicsViewModel: TelematicsViewModel,
    private val profileInteractor: ProfileInteractor,
    private val sharedTextProvider: SharedTextProvider,
    private val transactionsBusPublisher: TransactionsBusPublisher,
    private val phoneFormatter: SharedPhoneFormatter,
    private val featureAvailabilityChecker: FeatureAvailabilityChecker,
    private val equipmentViewDataMapper: EquipmentViewDataMapper,
    private val permissionChecker: UserPermissionChecker,
    private val copyShareTextBuilder: CopyShareTextBuilder
) : ViewModel() {

    /**
     * Set only by onRentalSuccess; because it is lateinit, wasInitialized checks isInitialized
     * first instead of reading it, which would throw before the first successful load.
     */
    private lateinit var rentalId: String

    /**
     * Null until setViewDataByStatus runs after a successful load; the public getters and share
     * helpers return null while it is null.
     */
    private var rentalViewData: RentalDetailViewData? = null
    /**
     * Replaced on every successful load and by refreshTransactionIfNeeded; copyShareText and
     * handlePullRefresh read it, so they need a prior successful load or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transaction: Transaction

    /**
     * Receives the error message from the feedback form callback in sendFeedback.
     */
    val noAccountDataMessage = SingleLiveEvent<String>()

    /**
     * Copied from transaction.jobsite on each successful result; when null, no delivery-address
     * item is built and address clicks do nothing.
     */
    private var jobsiteDetailData: Jobsite? = null

    /**
     * Written both by setViewDataByStatus with the full detail header and by getHederViewData,
     * which maps only the header; whichever finishes last wins.
     */
    private val _headerViewData = MutableStateFlow<RentalHeaderViewData?>(null)
    val headerViewData: StateFlow<RentalHeaderViewData?> = _headerViewData.asStateFlow()

    /**
     * Property initializers and init blocks run in textual order, so this must stay above init,
     * which hands this same instance to telematicsViewModel.
     */
    val rentalDetailStates = RentalDetailStates()

    /**
     * Posted null at the start of each setViewDataByStatus so an old delivery status does not
     * linger, then refilled only by buildDeliveryStatusView.
     */
    private val deliveryStatusDataEvent = SingleLiveEvent<DeliveryStatusViewData>()

    /**
     * Compose observes this list; builders assemble a local list and then clear and addAll it,
     * except createDeliveredHistoryListItems, which appends straight to it.
     */
    val listItems = SnapshotStateList<ListItem>()

    /**
     * Stays empty until handleLocationData gets two non-zero coordinates; rentalShareText adds the
     * link only when this is non-empty.
     */
    private val gpsImageUrl = mutableStateOf("")

    /**
     * Posted once a pull refresh has reloaded the transaction, carrying builder flags for a manual
     * refresh with equipment and without payment methods, profile or filter clearing.
     */
    val dataReloadedEvent = SingleLiveEvent<MainDownloadArgs>()

    /**
     * True only when the user has the display-rates permission and the transaction reports a rate
     * calendar; recomputed on every successful load.
     */
    val isRentCalendarAvailable: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Set directly in initRental and through postValue elsewhere; postValue hands the value to the
     * main thread instead of setting it synchronously.
     */
    val loading = MutableLiveData<Boolean>()

    val error = MutableLiveData<ReportableErrorViewData?>()

    /**
     * Shares the state holder before initialState runs, so the telematics side writes into the
     * same states that screenData exposes.
     */
    init {
        telematicsViewModel.rentalDetailStates = rentalDetailStates
        telematicsViewModel.initialState()
    }

    /**
     * Passed into every list item the factory builds; item taps come back here and are routed to
     * telematicsViewModel or turned into call-and-navigate data.
     */
    private val deliveryActionHandler = object : RentalDetailActionHandler {
        // Logs the lowercased alert type before opening the alerts view.
        override fun onEquipmentAlertsClicked(alertType: String?) {
            alertClickedAnalyticsEvent(alertType)
            telematicsViewModel.onAlertsClicked()
        }

        override fun onEquipmentUsageClicked() = telematicsViewModel.onEquipmentUsageClicked()

        override fun onViewAllTelematicsClicked() = telematicsViewModel.onTelematicsViewAllClicked()

        // Does nothing when no view data has loaded yet or the rental has no branch; otherwise it
        // publishes call-and-navigate data built with the phone formatter.
        override fun onRentalBranchClicked() {
            rentalViewData?.let { rentalInfo ->
                val branch = rentalInfo.branch ?: return
                val data = branch.mapToCallAndNavigateData(phoneFormatter)
                rentalDetailStates.callAndNavigateDataState.value = data
            }
        }

        // Does nothing when there is no jobsite or it maps to no list item, so the screen state is
        // left unchanged.
        override fun onDeliveryAddressClicked() {
            jobsiteDetailData?.let { jobsite ->
                val address = jobsite.mapToJobsiteListItem() ?: return
                val data = address.mapToCallAndNavigateData(phoneFormatter)
                rentalDetailStates.callAndNavigateDataState.value = data
            }
        }

        override fun onTransactionalInfoClicked() {
            val data = rentalViewData
        }
    }

    /**
     * Builds a new wrapper on every read, but each field points at the same long-lived holders, so
     * every reader sees the same state; onRefresh is wired to handlePullRefresh.
     */
    val screenData: RentalDetailScreenData get() {
        return RentalDetailScreenData(
            isLoading = loading,
            headerViewData = headerViewData,
            rentalDetailStates = rentalDetailStates,
            deliveryStatusViewDataEvent = deliveryStatusDataEvent,
            items = listItems,
            errorEvent = error,
            onErrorDismiss = { error.reset() },
            onRefresh = ::handlePullRefresh,
            isViewRateCalendarVisible = isRentCalendarAvailable
        )
    }

    /**
     * False before the first successful load and also when the loaded transaction id is an empty
     * string.
     */
    fun wasInitialized() = ::rentalId.isInitialized && rentalId.isNotEmpty()


    /**
     * Returns share text only for the four section types; it also returns null for a leniency item
     * without an end date or a branch item when the transaction has no branch.
     */
    fun copyShareText(item: ListItem): String? {
        return when (item) {
            is ContractListItem -> copyShareTextBuilder.contractSection(
                transaction
            )
            is RentalLeniencyListItem -> item.endDate?.let {
                copyShareTextBuilder.leniencySection(
                    it
                )
            }
            is RentalDetailsListItem -> copyShareTextBuilder.rentalDetailsSection(
                transaction
            )
            is RentalBranchListItem -> transaction.branch?.let {
                copyShareTextBuilder.rentalBranchSection(
                    it
                )
            }
            else -> null
        }
    }

    /**
     * Runs after a pull-refresh fetch succeeds; pullToRefresh true keeps existing telematics data
     * and skips the follow-up fetch that onRentalSuccess makes on a first load.
     */
    private suspend fun reloadEquipments(transaction: Transaction) {
        loading.postValue(false)
        onRentalSuccess(transaction, true)
        dataReloadedEvent.postValue(
            MainDownloadArgs.Builder()
                .fromManualRefresh()
                .withEquipment()
                .withoutPaymentMethods()
                .withoutProfile()
                .withoutFiltersClear()
                .build()
        )
    }

    /**
     * Success carries both the view data and the transaction and goes to the display path; Error
     * goes to the same handler as fetch failures.
     */
    private fun handleRentalDetailResult(result: TransactionDetailResults, pullToRefresh: Boolean) {
        when (result) {
            is TransactionDetailResults.Success -> setDataFromRentalDetailViewData(
                result.rentalDetailViewData,
                result.transaction,
                pullToRefresh
            )
            is TransactionDetailResults.Error -> handleRentalDetailError(result.exception)
        }
    }

    /**
     * Clears loading first, then lets defaultErrorFactory decide the error view data, which it
     * posts through setEvent with the provider's default message.
     */
    private fun handleRentalDetailError(exception: Throwable) {
        loading.postValue(false)
        defaultErrorFactory.handleCommonViewDataError(
            exception = exception,
            setEvent = { error.postValue(it) },
            customMessage = resourceProvider.getDefaultErrorMessage()
        )
    }

    /**
     * Stores transaction and rentalId before any view is built, so list builders and later
     * handlers read the new values; rentalViewData is set afterwards, which guarantees rentalId
     * exists whenever rentalViewData is non-null.
     */
    private suspend fun onRentalSuccess(transaction: Transaction, pullToRefresh: Boolean = false) {
        this.transaction = transaction
        this.rentalId = transaction.id
        // Example: permission true but isRateCalendarAvailable false gives false, so the
        // rate-calendar control stays hidden.
        isRentCalendarAvailable.value =
            permissionChecker.getDisplayRatesPermissionResult() && transaction.isRateCalendarAvailable
        // A first load clears telematics, builds the view and then fetches the same id again in
        // the background; a pull refresh only rebuilds the view, with pullToRefresh true.
        if (!pullToRefresh) {
            telematicsViewModel.clearData()
            updateRentalsDetailView(transaction, false)
            refreshTransactionIfNeeded(transaction.id)
        } else {
            updateRentalsDetailView(transaction, true)
        }
    }

    /**
     * Result.onSuccess and onFailure are inline, so the suspend onRentalSuccess can be called
     * inside them; exactly one of the two runs for a given result.
     */
    fun initRental(transactionId: String) {
        viewModelScope.launch {
            loading.value = true
            val result = model.getTransactionById(transactionId)

            result.onSuccess {
                onRentalSuccess(it)
            }

            result.onFailure {
                handleRentalDetailError(it)
            }
            // Cleared here as well because the success path only posts false from inside
            // setDataFromRentalDetailViewData, and only when the result converts successfully.
            loading.value = false
        }
    }

    /**
     * getOrNull drops a failed second fetch without reporting it; the view is rebuilt and
     * transactionsBusPublisher is notified only when the fetched id differs from the stored
     * transaction's id.
     */
    private fun refreshTransactionIfNeeded(transactionId: String){
        viewModelScope.launch {
            val transactionDetail = model.getTransactionById(transactionId).getOrNull()
            if (transactionDetail != null && transaction.id != transactionDetail.id) {
                transaction = transactionDetail
                updateRentalsDetailView(transactionDetail, false)
                transactionsBusPublisher.publish()
            }
        }
    }

    /**
     * Runs synchronously; model turns the transaction into a Success or Error result, which
     * handleRentalDetailResult then dispatches.
     */
    private fun updateRentalsDetailView(transaction: Transaction, pullToRefresh: Boolean) {
        val result = model.getTransactionDetailResultsFromTransaction(transaction)
        handleRentalDetailResult(result, pullToRefresh)
    }

    /**
     * Uses the stored transaction id and passes true as the second argument, while
     * getHederViewData passes false; success rebuilds through reloadEquipments.
     */
    private fun handlePullRefresh() {
        loading.postValue(true)
        viewModelScope.launch {
            model.getTransactionById(transaction.id, true).apply {
                onSuccess { reloadEquipments(it) }
                onFailure { handleRentalDetailError(it) }
            }
        }
    }

    /**
     * Missing ids become empty strings through orEmpty, and contractId is sent as the
     * transactionId parameter.
     */
    private fun loadTelematicsData(pullToRefresh: Boolean) {
        val equipmentId = rentalViewData?.equipmentItemId.orEmpty()
        val simId = rentalViewData?.simId.orEmpty()
        val contractId = rentalViewData?.contractId.orEmpty()
        val params = TelematicsDataLoadParams(
            equipmentId = equipmentId,
            simId = simId,
            transactionId = contractId
        )
        // Loads only when GPS is enabled; a null rentalViewData compares as not true, so nothing
        // is loaded then. minDate is the start date as a LocalDate, or null when absent.
        if (rentalViewData?.isGPSEnabled == true) {
            val startDate = rentalViewData?.startDate?.toLocalDate()
            telematicsViewModel.loadData(
                loadParams = params,
                pullToRefresh = pullToRefresh,
                minDate = startDate
            )
        }
    }

    /**
     * Returns null before any view data exists; otherwise it writes name, item id, end date, the
     * localized status on its own line and contract id, then the map link when one has been built.
     */
    fun rentalShareText(): String? {
        val data = rentalViewData ?: return null
        val status = data.transactionStatus.text.localizedText(sharedTextProvider)
        return buildString {
            append(resourceProvider.shareName(data.name))
            append(resourceProvider.shareId(data.equipmentItemId))
            append(resourceProvider.shareEndDate(data.endDate))
            append("$status\n")
            append(resourceProvider.shareContractId(data.contractId))
            if (gpsImageUrl.value.isNotEmpty()) {
                append("\n${gpsImageUrl.value}")
            }
        }
    }

    /**
     * The order matters: the jobsite is stored before the layout is chosen because delivery
     * layouts read it, and setViewDataByStatus assigns rentalViewData before loadTelematicsData
     * reads it.
     */
    private fun setDataFromRentalDetailViewData(
        rentalDetailViewData: RentalDetailViewData,
        transaction: Transaction,
        pullToRefresh: Boolean
    ) {
        loading.postValue(false)

        analytics.equipmentDetails.loaded()

        jobsiteDetailData = transaction.jobsite
        validateJobsiteData()

        setViewDataByStatus(rentalDetailViewData)
        handleLocationIfAvailable(rentalDetailViewData)
        loadTelematicsData(pullToRefresh)
    }

    /**
     * Returns null and clears loading when no view data or contract info is loaded; otherwise it
     * maps rates from the view data and pairs them with rentalId, which is set whenever
     * rentalViewData is.
     */
    suspend fun contractDetails(): ContractDetails? {
        loading.postValue(true)
        val rentalData = rentalViewData
        val contractInfo = rentalData?.contractInfo
        if (rentalData == null || contractInfo == null) {
            loading.postValue(false)
            return null
        }
        val rates = equipmentRatesMapper.mapToEquipmentRates(rentalData)

        return ContractDetails(contractInfo, rates, rentalId).also { loading.postValue(false) }
    }

    /**
     * Fetches by the given id only to refresh the header; it leaves transaction, rentalId and the
     * list untouched but uses the shared loading and error handling.
     */
    fun getHederViewData(id: String) {
        viewModelScope.launch {
            loading.postValue(true)
            model.getTransactionById(id, false).apply {
                onSuccess {
                    _headerViewData.value = equipmentViewDataMapper.mapRentalHeader(it)
                }
                onFailure {
                    handleRentalDetailError(it)
                }
            }
            loading.postValue(false)
        }
    }

    /**
     * Flags are computed before the launch, so the layout follows the view data as it was at call
     * time; the coroutine exists because some builders suspend.
     */
    private fun setViewDataByStatus(viewData: RentalDetailViewData) {
        rentalViewData = viewData
        _headerViewData.value = viewData.headerViewData
        telematicsViewModel.equipmentName = viewData.name
        deliveryStatusDataEvent.postValue(null)

        val hasDeliveryData = viewData.rentalDeliveryData != null
        // Comparing with false means only an explicit false counts; a null availability leaves
        // this false and lets later branches decide.
        val isDeliveryStatusUnavailable = viewData.isDeliveryStatusAvailable == false
        val isPending = viewData.transactionStatus == TransactionStatus.PENDING_DELIVERY

        val hasServiceRequest = viewData.hasServiceRequest()
        viewModelScope.launch {
            // Branch order sets priority: a service request wins over everything, then unavailable
            // delivery status, then real delivery data, then pending status, otherwise the default
            // list.
            when {
                hasServiceRequest -> setDefaultView(viewData)
                isDeliveryStatusUnavailable -> {
                    // copy keeps every other field and replaces only the delivery data, so this
                    // branch ignores any real delivery data the view data carried.
                    val deliveryData = viewData.copy(
                        rentalDeliveryData = createDeliveryDataWithDeliveryStatusUnavailable()
                    )
                    buildDeliveryDataView(deliveryData)
                }
                hasDeliveryData -> buildDeliveryDataView(viewData)
                isPending -> buildPendingDeliveryView(viewData)
                else -> setDefaultView(viewData)
            }
        }
    }

    /**
     * Switches on the delivery data's own status, not the view data's; without delivery data it
     * returns and leaves the current list unchanged.
     */
    suspend fun buildDeliveryDataView(rentalDetailViewData: RentalDetailViewData) {
        val rentalDeliveryData = rentalDetailViewData.rentalDeliveryData ?: return
        when (rentalDeliveryData.transactionStatus) {
            // A pending delivery still marked RESERVED gets the pending layout without a feedback
            // button; any other delivery status shows the status card and enables feedback.
            TransactionStatus.PENDING_DELIVERY -> {
                if (rentalDeliveryData.deliveryStatus == CurrentDeliveryStatus.RESERVED) {
                    buildPendingDeliveryView(rentalDetailViewData)
                } else {
                    buildDeliveryStatusView(rentalDetailViewData, rentalDeliveryData)
                    initFeedbackButton()
                }
            }
            TransactionStatus.RESERVED_FOR_DELIVERY -> buildPendingDeliveryView(
                rentalDetailViewData
            )
            TransactionStatus.DELIVERY_EN_ROUTE -> {
                buildDeliveryStatusView(rentalDetailViewData, rentalDeliveryData)
                initFeedbackButton()
            }
            TransactionStatus.DELIVERY_ARRIVED -> {
                buildDeliveryStatusView(
                    rentalDetailViewData,
                    rentalDeliveryData,
                    isDeliveryArrived = true
                )
                initFeedbackButton()
            }
            TransactionStatus.DELIVERED -> {
                buildDeliveredView(rentalDetailViewData, rentalDeliveryData)
                initFeedbackButton()
            }
            TransactionStatus.ON_RENT -> {
                buildOnRentView(rentalDetailViewData)
                initFeedbackButton()
            }

            // Branch pickup shows no items at all, and no feedback action is set.
            TransactionStatus.RESERVED_FOR_BRANCH_PICKUP -> listItems.clear()
            else -> buildOnRentView(rentalDetailViewData)
        }
    }

    suspend fun setDefaultView(rentalDetailViewData: RentalDetailViewData) {
        createListItems(rentalDetailViewData)
    }

    /**
     * Passes isDeliveryArrived false, so the map item is left out of this layout.
     */
    fun buildPendingDeliveryView(rentalDetailViewData: RentalDetailViewData) {
        createListItemsForDelivery(rentalDetailViewData, isDeliveryArrived = false)
    }

    private suspend fun buildOnRentView(rentalDetailViewData: RentalDetailViewData) {
        createListItems(rentalDetailViewData)
    }

    /**
     * Builds the full list first and then appends the history item and a divider, so history
     * always ends up last.
     */
    private suspend fun buildDeliveredView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: DeliveryData
    ) {
        createListItems(rentalDetailViewData)
        createDeliveredHistoryListItems(rentalDeliveryData)
    }

    /**
     * A null isDeliveryArrived leaves out the map, like false; only arrived deliveries pass true.
     * The status card is posted after the list is replaced.
     */
    private fun buildDeliveryStatusView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: DeliveryData,
        isDeliveryArrived: Boolean? = null
    ) {
        createListItemsForDelivery(rentalDetailViewData, isDeliveryArrived)
        deliveryStatusDataEvent.postValue(deliveryStatusModelFactory.create(rentalDeliveryData))
    }

    /**
     * Order: map, quick actions, alerts, hours used and telematics (all three only with GPS),
     * leniency, contract, accounting codes, details, divider, branch, divider. Example: no GPS,
     * leniency, contract or accounting feature gives six items.
     */
    private suspend fun createListItems(rentalDetailViewData: RentalDetailViewData) {
        val listItemList = mutableListOf<ListItem>()
        listItemList.add(
            equipmentListItemFactory.createMapListItem(rentalDetailViewData, deliveryActionHandler)
        )

        listItemList.add(
            equipmentListItemFactory.createQuickActionsListItem(
                rentalDetailViewData,
                deliveryActionHandler
            )
        )

        createAlertsListItems(rentalDetailViewData, listItemList)

        if (rentalDetailViewData.isGPSEnabled) {
            listItemList.add(
                equipmentListItemFactory.createHoursUsedListItem(
                    resourceProvider,
                    deliveryActionHandler
                )
            )
        }

        createTelematicsListItems(rentalDetailViewData, listItemList)

        createLeniencyListItems(rentalDetailViewData, listItemList)

        crateContractListItems(rentalDetailViewData, listItemList)

        crateAccountingCodesButtonListItem(rentalDetailViewData, listItemList)

        listItemList.add(
            equipmentListItemFactory.createRentalDetailsListItem(
                rentalDetailViewData,
                resourceProvider,
                deliveryActionHandler
            )
        )
        listItemList.add(equipmentListItemFactory.createDivider())

        listItemList.add(
            equipmentListItemFactory.createRentalBranchListItem(
                rentalDetailViewData,
                resourceProvider,
                deliveryActionHandler
            )
        )

        listItemList.add(equipmentListItemFactory.createDivider())

        // Replacing the whole list at the end means observers never see a partly built list.
        listItems.clear()
        listItems.addAll(listItemList)
    }


    /**
     * Order: map only when arrived, quick actions, branch, divider, address and divider when a
     * jobsite exists, contract and divider when present, details, divider. Example: arrived with
     * jobsite and contract gives ten items.
     */
    private fun createListItemsForDelivery(
        rentalDetailViewData: RentalDetailViewData,
        isDeliveryArrived: Boolean? = null
    ) {
        val listItemList = mutableListOf<ListItem>()

        if (isDeliveryArrived == true) {
            listItemList.add(
                equipmentListItemFactory.createMapListItem(
                    rentalDetailViewData,
                    deliveryActionHandler
                )
            )
        }

        listItemList.add(
            equipmentListItemFactory.createQuickActionsListItem(
                rentalDetailViewData,
                deliveryActionHandler
            )
        )

        listItemList.add(
            equipmentListItemFactory.createRentalBranchListItem(
                rentalDetailViewData,
                resourceProvider,
                deliveryActionHandler
            )
        )

        listItemList.add(equipmentListItemFactory.createDivider())

        createJobsiteListItems(listItemList)

        crateContractListItems(rentalDetailViewData, listItemList)

        listItemList.add(
            equipmentListItemFactory.createRentalDetailsListItem(
                rentalDetailViewData,
                resourceProvider,
                deliveryActionHandler
            )
        )

        listItemList.add(equipmentListItemFactory.createDivider())

        listItems.clear()
        listItems.addAll(listItemList)
    }

    /**
     * Appends straight to the observed list, so it must run after a builder has filled it.
     */
    private fun createDeliveredHistoryListItems(rentalDeliveryData: DeliveryData) {
        listItems.add(
            equipmentListItemFactory.createDeliveryHistoryListItem(
                rentalDeliveryData,
                resourceProvider,
                deliveryActionHandler
            )
        )
        listItems.add(equipmentListItemFactory.createDivider())
    }

    /**
     * Adds nothing when no jobsite was stored for the current transaction.
     */
    private fun createJobsiteListItems(listItemList: MutableList<ListItem>) {
        jobsiteDetailData?.let { jobsite ->
            listItemList.add(
                equipmentListItemFactory.createDeliveryAddressListItem(
                    jobsite,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            listItemList.add(equipmentListItemFactory.createDivider())
        }
    }

    /**
     * Adds the contract item and its divider together, only when the view data reports a contract.
     */
    private fun crateContractListItems(
        rentalDetailViewData: RentalDetailViewData,
        listItemList: MutableList<ListItem>
    ) {
        if (rentalDetailViewData.hasContract()) {
            listItemList.add(
                equipmentListItemFactory.createContractListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            listItemList.add(equipmentListItemFactory.createDivider())
        }
    }

    /**
     * The factory decides whether a leniency item applies; a null result adds neither the item nor
     * its divider.
     */
    private fun createLeniencyListItems(
        rentalDetailViewData: RentalDetailViewData,
        listItemList: MutableList<ListItem>
    ) {
        equipmentListItemFactory.createLeniency(rentalDetailViewData)?.let {
            listItemList.add(it)
            listItemList.add(equipmentListItemFactory.createDivider())
        }
    }

    /**
     * Takes whatever telematics data telematicsViewModel holds when the list is built, which may
     * be empty if loading has not finished.
     */
    private fun createTelematicsListItems(
        rentalDetailViewData: RentalDetailViewData,
        listItemList: MutableList<ListItem>
    ) {
        if (rentalDetailViewData.isGPSEnabled) {
            listItemList.add(
                equipmentListItemFactory.createTelematicsListItem(
                    telematicsViewModel.getTelematicsData(),
                    deliveryActionHandler
                )
            )
        }
    }

    /**
     * Like the telematics item, this reads the alerts data held at build time and only adds it
     * when GPS is enabled.
     */
    private fun createAlertsListItems(
        rentalDetailViewData: RentalDetailViewData,
        listItemList: MutableList<ListItem>
    ) {
        if (rentalDetailViewData.isGPSEnabled) {
            listItemList.add(
                equipmentListItemFactory.createEquipmentAlertsListItem(
                    telematicsViewModel.getAlertsData(),
                    deliveryActionHandler
                )
            )
        }
    }

    /**
     * Suspends because the feature check is a suspend call, which is why createListItems and the
     * builders above it suspend too.
     */
    private suspend fun crateAccountingCodesButtonListItem(
        rentalDetailViewData: RentalDetailViewData,
        listItemList: MutableList<ListItem>
    ) {
        if (featureAvailabilityChecker.isAccountingCodesAvailable()) {
            listItemList.add(
                equipmentListItemFactory.createAccountingCodesButtonListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            listItemList.add(equipmentListItemFactory.createDivider())
        }
    }

    /**
     * Used only when isDeliveryStatusAvailable is false, as the delivery data swapped in by
     * setViewDataByStatus.
     */
    private fun createDeliveryDataWithDeliveryStatusUnavailable() = DeliveryData(
        "", null, null, null, emptyList(), null, null, false
    )

    /**
     * Stores a lambda in the shared state; the UI calls it on tap, so sendFeedback reads
     * rentalViewData at tap time, not when the button was set.
     */
    private fun initFeedbackButton() {
        rentalDetailStates.feedbackAction.value = {
            sendFeedback()
        }
    }

    /**
     * Logs the contract id, item id and the status from medalliaHelper first, then opens the form
     * with parameters built from the user profile and rental; form errors go to
     * noAccountDataMessage.
     */
    private fun sendFeedback() {
        val rentalInfo = rentalViewData as RentalDetailViewData

        analytics.equipmentDetails.deliveryFeedback(
            rentalInfo.contractId,
            rentalInfo.equipmentItemId,
            medalliaHelper.getStatus(rentalInfo)
        )

        medalliaHelper.showMedalliaForm(
            "34136",
            medalliaHelper.createDeliveryTrackerFeedbackParams(
                profileInteractor.getUserProfile(),
                rentalInfo
            ),
            object : MedalliaCallback {
                override fun onError(errorMessage: String) {
                    noAccountDataMessage.postValue(errorMessage)
                }
            }
        )
    }

    /**
     * Equipment location is preferred over jobsite location; a missing latitude or longitude
     * becomes 0.0, which handleLocationData rejects.
     */
    private fun handleLocationIfAvailable(rentalDetailViewData: RentalDetailViewData) {
        if (rentalDetailViewData.isEquipmentLocationAvailable()) {
            handleLocationData(
                rentalDetailViewData.equipmentLocation.latitude ?: 0.0,
                rentalDetailViewData.equipmentLocation.longitude ?: 0.0
            )
        } else if (rentalDetailViewData.isJobsiteLocationAvailable()) {
            handleLocationData(
                rentalDetailViewData.jobsiteLocation.latitude ?: 0.0,
                rentalDetailViewData.jobsiteLocation.longitude ?: 0.0
            )
        }
    }

    /**
     * Either coordinate equal to 0.0 returns early and keeps any earlier URL. Example: latitude
     * 41.2 with longitude 0.0 builds nothing.
     */
    private fun handleLocationData(latitude: Double, longitude: Double) {
        if (latitude == .0) return
        if (longitude == .0) return

        gpsImageUrl.value = latitude.toString().buildShareUrl(longitude.toString())
    }

    /**
     * Must run after jobsiteDetailData is assigned; the value may be null.
     */
    private fun validateJobsiteData() {
        dataValidator.invalidJobsiteCoordinatesAnalyticsEvent(jobsiteDetailData)
    }

    /**
     * Returns null before a load; itemID comes from equipmentItemId and quantity from
     * displayedQuantity, while the pickup quantity and its visibility come from the view data's
     * own methods.
     */
    fun rentalDetailsInfo(): RentalDetailsInfo? {
        val rental = rentalViewData ?: return null
        return RentalDetailsInfo(
            transactionId = rental.id,
            name = rental.name,
            endDate = rental.endDate,
            itemID = rental.equipmentItemId,
            serialNumber = rental.serialNumber,
            quantity = rental.displayedQuantity,
            catClass = rental.catClass,
            makeModel = rental.makeModel,
            year = rental.year,
            quantityOnPickup = rental.getQuantityOnPickup(),
            quantityOnRent = rental.quantityOnRent,
            showQuantityOnPickup = rental.showQuantityOnPickup(),
            serviceRequestAvailable = rental.hasServiceRequest()
        )
    }

    /**
     * Returns null before a load; otherwise delivery history details are built by the factory from
     * the stored view data.
     */
    fun deliveryHistoryDetails(): DeliveryHistoryDetails? {
        val rental = rentalViewData ?: return null
        return deliveryHistoryFactory.create(rental)
    }


    /**
     * Lowercases the alert type before logging; a null type is passed through as null.
     */
    fun alertClickedAnalyticsEvent(alertType: String?) {
        analytics.equipmentDetails.viewAlert(alertType?.lowercase())
    }

    /**
     * Records only the analytics event; the screen shows the calendar itself.
     */
    fun onViewRateCalendar() {
        analytics.rateCalendar.viewRateCalendarOnRental()
    }
}
