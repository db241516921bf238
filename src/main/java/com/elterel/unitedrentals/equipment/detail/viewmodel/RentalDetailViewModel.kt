/*
 * Runs a rental equipment detail screen: it loads a rental's details, maps them by rental and
 * delivery status into Compose state holders and a list of screen items, and turns taps into
 * one-shot navigation events. observeModel supplies cached results; a cached success or cached
 * error passed to handleRentalDetailResult starts a remote fetch, and that result comes back
 * through the same method, so the screen renders twice when both loads succeed.
 * setViewDataByStatus is the hub: it stores the current view data in rentalModel and branchModel,
 * which the share, navigation and feedback paths read later. A telematics view model shares
 * rentalDetailStates and supplies the alert, usage and telematics items for GPS-enabled rentals.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.bus.requestservice.ServiceRequestAccessBus
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.dashboard.branches.mapToCallAndNavigateData
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.DeliveryStatusAvailabilityChecker
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.rule.ServiceRequestAccessRule
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.equipment.DisplayStatusProvider
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.RentalStatus
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.RentalDeliveryData
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailBundleInfo
import com.elterel.unitedrentals.equipment.detail.model.RentalDetailModel
import com.elterel.unitedrentals.equipment.detail.model.RentalDetailResults
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryInitDataModelFactory
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryStatusModelFactory
import com.elterel.unitedrentals.equipment.detail.presenters.EquipmentListItemFactory
import com.elterel.unitedrentals.equipment.detail.presenters.RentalDetailActionHandler
import com.elterel.unitedrentals.equipment.detail.presenters.RentalDetailLoader
import com.elterel.unitedrentals.equipment.detail.presenters.RentalDetailModelMapper
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.telematics.TelematicsViewModel
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsDataLoadParams
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentDetailStates
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.DeliveryStatusViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.MapViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailStates
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailStatusViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.mapToDefaultViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.mapToDeliveredData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.mapToDeliveryStatusData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.mapToOnRentData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.mapToPendingData
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToCallAndNavigateData
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteListItem
import com.elterel.unitedrentals.equipment.presenters.mapToQuickActionsData
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.util.buildShareUrl
import com.elterel.unitedrentals.util.toLocalDate
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.analytics.TelematicsParameter
import com.elterel.unitedrentals.util.extensions.Separator
import com.elterel.unitedrentals.util.extensions.toStringWithSeparator

import io.reactivex.rxjava3.core.Observable

/**
 * Results of type RentalDetailResults feed the base class's data stream, and errors are reported
 * as ReportableErrorViewData. serviceRequestAccessBus is used only in init, so it is not kept as a
 * property.
 */
class RentalDetailViewModel(
    private val model: RentalDetailModel,
    private val deliveryStatusModelFactory: DeliveryStatusModelFactory,
    private val resourceProvider: EquipmentTextResourceProvider,
    private val accountRepository: AccountRepository,
    private val dataValidator: RentalModelDataValidator,
    private val displayStatusProvider: DisplayStatusProvider,
    private val equipmentListItemFactory: EquipmentListItemFactory,
    private val analyticsHelper: AnalyticsHelper,
    private val medalliaHelper: MedalliaHelper,
    private val cacheHelper: CacheHelper,
    private val checker: DeliveryStatusAvailabilityChecker,
    private val permissionChecker: UserPermissionChecker,
    private val equipmentChecker: EamEquipmentChecker,
    private val detailLoader: RentalDetailLoader,
    private val deliveryHistoryInitDataModelFactory: DeliveryHistoryInitDataModelFactory,
    private val defaultErrorFactory: DefaultErrorFactory,
    private val rentalDetailModelMapper: RentalDetailModelMapper,
    serviceRequestAccessBus: ServiceRequestAccessBus,
    private val telematicsViewModel: TelematicsViewModel
) : DataObservableViewModel<RentalDetailResults, ReportableErrorViewData>() {

    private var branchModel: BranchListItem? = null
    /**
     * Recomputed by each setDataFromRentalDetailViewData from the default account, the branch id
     * and accessState, and passed into the quick-actions data; false until the first result is
     * applied.
     */
    private var canAccessServiceRequest: Boolean = false
    private var jobsiteDetailData: JobsiteEntity? = null
    /**
     * Public and set through recordExtendable. It is copied onto each incoming view data and into
     * quick-actions data, so a value recorded after data arrives reaches the view data only with
     * the next result.
     */
    var extendable: Boolean = false
    /**
     * Copy of the most recent view data chosen by setViewDataByStatus; null until the first
     * result, and every share or navigation method that reads it does nothing while it is null.
     */
    private var rentalModel: RentalDetailViewData? = null
    /**
     * Both lateinit ids are read by observeModel and by the remote load, so initRentalDetail must
     * run before either; reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var rentalId: String
    private lateinit var transactionId: String
    /**
     * Set only on a cached success, so navigateToQuickAction does nothing for a rental whose data
     * came only from the remote or file path.
     */
    private var rentableEntity: RentableEntity? = null
    val shareDataEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val contractDetailNavEvent = SingleLiveEvent<Pair<ContractDetailsModel, String>>()
    val rentalDetailNavEvent = SingleLiveEvent<RentalDetailBundleInfo>()
    val equipmentUsageNavEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val telematicsNavEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val alertsNavEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val quickActionNavEvent = SingleLiveEvent<QuickActionsScreenContract.QuickActionsData>()
    val imageThumbnailTappedEvent = SingleLiveEvent<MapViewData>()
    val rentalBranchMakeCallEvent = SingleLiveEvent<String>()
    val deliveryHistoryEvent = SingleLiveEvent<DeliveryHistoryContract.InitDataModel>()
    val isUnAuthorizedEvent = SingleLiveEvent<Unit>()
    val noAccountDataMessage = SingleLiveEvent<String>()
    /**
     * Compose-backed state holders for the header area; updateViewDataStates writes them, and any
     * field the chosen status variant does not carry keeps its earlier value.
     */
    val equipmentDetailStates: EquipmentDetailStates = EquipmentDetailStates()
    val rentalDetailStates: RentalDetailStates = RentalDetailStates()
    val deliveryStatusDataEvent = SingleLiveEvent<DeliveryStatusViewData>()

    /**
     * Observable list the screen renders. The builders clear and refill it in one step, and the
     * delivered view then appends to it directly.
     */
    val listItems = SnapshotStateList<ListItem>()
    /**
     * Starts denied and is replaced by each value the service request bus emits; a value arriving
     * after data was applied takes effect only at the next setServiceRequestAccess.
     */
    private var accessState: ServiceRequestAccessState = ServiceRequestAccessState.AccessDenied

    // Location share URL appended to the shared rental data
    private val gpsImageUrl: MutableState<String> = mutableStateOf("")

    /**
     * One handler instance is given to every list item built here, so each item's taps route back
     * into this view model's events and shared state.
     */
    private val deliveryActionHandler: RentalDetailActionHandler =
        object : RentalDetailActionHandler {

            override fun onMapClicked(lat: Double, long: Double, mapMarkerTitle: String) {
                navigateToEquipmentMap(lat, long, mapMarkerTitle)
            }

            // The analytics event is logged before the telematics view model is told and the
            // navigation event is posted.
            override fun onEquipmentAlertsClicked(alertType: String?) {
                alertClickedAnalyticsEvent(alertType)
                telematicsViewModel.onAlertsClicked()
                navigateToEquipmentAlerts()
            }

            override fun onEquipmentUsageClicked() {
                telematicsViewModel.onEquipmentUsageClicked()
                navigateToEquipmentUsage()
            }

            override fun onViewAllTelematicsClicked() {
                telematicsViewModel.onTelematicsViewAllClicked()
                navigateToTelematics()
            }

            override fun onContractClicked() {
                navigateToContractDetail()
            }

            override fun onRentalDetailsClicked() {
                navigateToRentalDetails()
            }

            // Does nothing until a result has set branchModel; otherwise it publishes
            // call-and-navigate data through rentalDetailStates rather than a one-shot event.
            override fun onRentalBranchClicked() {
                branchModel?.let {
                    rentalDetailStates.callAndNavigateDataState.value = it.mapToCallAndNavigateData()
                }
            }

            override fun onRentalBranchPhoneNumberClicked(phoneNumber: String) {
                navigateToCallApp(phoneNumber)
            }

            override fun onDeliveryHistoryClicked() {
                navigateToDeliveryHistory()
            }

            // Uses jobsiteDetailData, which comes from the cached entity or a fetched entity's
            // jobsite; with no jobsite known the tap is ignored.
            override fun onDeliveryAddressClicked() {
                jobsiteDetailData?.mapToJobsiteListItem()?.let {
                    rentalDetailStates.callAndNavigateDataState.value = it.mapToCallAndNavigateData()
                }
            }
        }

    /**
     * Subscribing here, before any data is applied, lets accessState hold the bus's latest value
     * when setServiceRequestAccess runs. Telematics receives the shared rentalDetailStates before
     * its initialState call.
     */
    init {
        serviceRequestAccessBus.subscribe {
            accessState = it
        }
        telematicsViewModel.setRentalDetailStates(rentalDetailStates)
        telematicsViewModel.initialState()
    }

    /**
     * Reads both lateinit ids, so it must only be invoked after initRentalDetail assigned them.
     */
    override fun observeModel(): Observable<RentalDetailResults> =
        model.loadRentalDetailsFromCache(rentalId, transactionId)

    /**
     * The ids are stored before the load starts because observeModel and the later remote fetch
     * both read them.
     */
    fun initRentalDetail(rentalId: String, transactionId: String) {
        this.rentalId = rentalId
        this.transactionId = transactionId
        loadRentalDetailsFromCache()
    }

    /**
     * Shows the loading indicator; a fetched success, a fetched error or handleError clears it,
     * but a cached success does not.
     */
    fun setDetailLoading() {
        _isLoading.postValue(true)
    }

    private fun loadRentalDetailsFromCache() {
        loadData()
    }

    /**
     * Fetches by rentalId only. Each emitted result re-enters handleRentalDetailResult, so
     * FetchedSuccess and ErrorFetched go through the same dispatch, while a thrown error goes to
     * handleError. The subscription is added to disposable so it is released with the view model.
     */
    private fun loadRentalDetailsFromRemote() {
        disposable.add(
            model.loadRentalDetailRemote(rentalId)
                .subscribe({ handleRentalDetailResult(it) }, { handleError(it) })
        )
    }

    /**
     * Built from rentalModel, so it must run after setViewDataByStatus stored the view data.
     * Missing ids become empty strings, and nothing loads unless the current data has GPS enabled;
     * the start date, when present, is passed as a local date.
     */
    private fun loadTelematicsData() {
        val params = TelematicsDataLoadParams(
            rentalModel?.equipmentItemId ?: "",
            rentalModel?.simId ?: "",
            rentalModel?.contractId ?: ""
        )
        if (rentalModel?.isGPSEnabled == true) {
            telematicsViewModel.loadData(
                params,
                shouldFetchTelematicsData = true,
                startDate = rentalModel?.startDate?.toLocalDate()
            )
        }
    }

    /**
     * Cached success renders and then fetches remotely; fetched success renders again; a cached
     * error goes straight to the remote fetch; only a remote error is shown to the user. A null or
     * any other result is ignored.
     */
    fun handleRentalDetailResult(results: RentalDetailResults?) = when (results) {
        is RentalDetailResults.CachedSuccess ->
            handleCachedRentalDetailSuccess(results.entity, results.rentalDetailViewData)
        is RentalDetailResults.FetchedSuccess ->
            handleFetchedRentalDetailSuccess(results.entity, results.rentalDetailViewData)
        is RentalDetailResults.ErrorCached -> loadRentalDetailsFromRemote()
        is RentalDetailResults.ErrorFetched -> handleRentalDetailError(results.urException)
        else -> {
            // Unhandled
        }
    }

    /**
     * Builds share text in a fixed order: name, equipment id, end date, the status label looked up
     * by status name, contract id, then the location URL. Example: when no usable coordinates were
     * seen, gpsImageUrl stays empty and the text ends at the contract id. Nothing is posted before
     * the first result.
     */
    fun onShareData() {
        rentalModel?.let {
            val displayedStatus = RentalStatus.getStatusTypeByName(it.status)
            val data = StringBuilder()
            data.append(resourceProvider.shareName(it.name))
            data.append(resourceProvider.shareId(it.equipmentItemId))
            data.append(resourceProvider.shareEndDate(it.endDate))
            data.append(resourceProvider.shareStatus(displayedStatus.displayLabel))
            data.append(resourceProvider.shareContractId(it.contractId))
            if (gpsImageUrl.value.isNotEmpty()) data.append(gpsImageUrl.value)
            shareDataEvent.postValue(data.toString())
        }
    }

    fun recordExtendable(extendable: Boolean) {
        this.extendable = extendable
    }

    /**
     * Order matters: the entity and jobsite are stored first so rendering and validation see them,
     * then the remote fetch starts so fresh data can replace this cached render, and telematics
     * loads from the rentalModel just set.
     */
    private fun handleCachedRentalDetailSuccess(
        rentableEntity: RentableEntity,
        rentalDetailViewData: RentalDetailViewData
    ) {
        analyticsHelper.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_LOADED.eventName)
        this.rentableEntity = rentableEntity
        jobsiteDetailData = rentableEntity.jobsite
        setDataFromRentalDetailViewData(rentalDetailViewData, null)
        validateJobsiteData()
        loadRentalDetailsFromRemote()
        loadTelematicsData()
    }

    /**
     * Passes the entity so its branch id and jobsite take precedence over those carried in the
     * view data.
     */
    private fun handleFetchedRentalDetailSuccess(
        entity: RentalDetailEntity,
        rentalDetailViewData: RentalDetailViewData
    ) {
        _isLoading.postValue(false)
        setDataFromRentalDetailViewData(rentalDetailViewData, entity)
    }

    /**
     * The error factory receives the _error holder and the default message to use when the
     * exception yields none.
     */
    private fun handleRentalDetailError(exception: UrException) {
        _isLoading.postValue(false)
        defaultErrorFactory.handleCommonViewDataError(
            exception,
            _error,
            defaultErrorMessage = resourceProvider.defaultErrorMessage
        )
    }

    private fun setDataFromRentalDetailViewData(
        rentalDetailViewData: RentalDetailViewData,
        rentalDetailEntity: RentalDetailEntity?
    ) {
        // Access uses the fetched entity's branch id when present, else the view data's branchId;
        // a cached result passes a null entity and always falls back.
        val path = rentalDetailEntity?.branch?.id?.value ?: rentalDetailViewData.branch.branchId
        setServiceRequestAccess(path)
        // A fetched jobsite replaces the cached one, but a null jobsite keeps the previous value.
        rentalDetailEntity?.jobsite?.let {
            jobsiteDetailData = it
        }
        // The incoming view data is mutated to carry extendable before it is stored and rendered.
        rentalDetailViewData.extendable = extendable
        setViewDataByStatus(rentalDetailViewData)
        handleLocationIfAvailable(rentalDetailViewData)
    }

    /**
     * Posts nothing unless both rentalModel and its contract detail exist; the equipment name
     * travels with the contract to the next screen.
     */
    fun navigateToContractDetail() {
        rentalModel?.let {
            val equipmentName = it.name
            it.contractDetail?.let { contractDetail ->
                contractDetailNavEvent.postValue(Pair(contractDetail, equipmentName))
            }
        }
    }

    private fun setViewDataByStatus(rentalDetailViewData: RentalDetailViewData) {
        // Stores a copy of the view data and its branch for the share, navigation and feedback
        // calls that run later.
        rentalModel = rentalDetailViewData.copy()
        branchModel = rentalDetailViewData.branch
        telematicsViewModel.setEquipmentName(rentalDetailViewData.name)

        val hasDeliveryData = rentalDetailViewData.rentalDeliveryData != null
        val isPendingDelivery =
            rentalDetailViewData.rentalStatus == RentalStatus.PENDING_DELIVERY
        val canNotTrackDelivery = rentalDetailViewData.isDeliveryStatusAvailable == false

        // Precedence: a service request always wins, then explicitly untracked delivery, then any
        // delivery data, then pending status, else the default view. Example: a rental with both a
        // service request and delivery data shows the default view; one with
        // isDeliveryStatusAvailable null and delivery data goes to the delivery view, since only
        // an explicit false counts as untracked.
        when {
            rentalDetailViewData.hasServiceRequest() -> setDefaultView(rentalDetailViewData)
            // The delivery data is replaced so buildDeliveryDataView has a status to branch on
            // even when the source carried none.
            canNotTrackDelivery -> buildDeliveryDataView(
                rentalDetailViewData.copy(
                    rentalDeliveryData = createDeliveryDataWithDeliveryStatusUnavailable()
                )
            )
            hasDeliveryData -> buildDeliveryDataView(rentalDetailViewData)
            isPendingDelivery -> buildPendingDeliveryView(rentalDetailViewData)
            else -> setDefaultView(rentalDetailViewData)
        }
    }

    private fun buildDeliveryDataView(viewData: RentalDetailViewData) {
        // This should never fail due to all calling methods checking for this before calling
        viewData.rentalDeliveryData?.run {
            // Each status picks a layout; the feedback action is installed only for on-rent,
            // delivered, arrived, en route and preparing statuses, not for reservation, pending or
            // unavailable. Any other status leaves the screen unchanged.
            when (statusEntity) {
                DeliveryStatusEntity.OnRent -> {
                    buildOnRentView(viewData, this)
                    initFeedbackButton()
                }
                DeliveryStatusEntity.Delivered -> {
                    buildDeliveredView(viewData, this)
                    initFeedbackButton()
                }
                DeliveryStatusEntity.DeliveryArrived -> {
                    // Only the arrived status passes true, which adds the map item and the arrival
                    // state.
                    buildDeliveryStatusView(viewData, this, true)
                    initFeedbackButton()
                }
                DeliveryStatusEntity.DeliveryEnRoute -> {
                    buildDeliveryStatusView(viewData, this)
                    initFeedbackButton()
                }
                DeliveryStatusEntity.PreparingForDelivery -> {
                    buildDeliveryStatusView(viewData, this)
                    initFeedbackButton()
                }
                // Reservation updates only the header states and leaves listItems as they were.
                DeliveryStatusEntity.ReservedForDelivery ->
                    buildReservationView(viewData, this)
                DeliveryStatusEntity.PendingDelivery ->
                    buildPendingDeliveryView(viewData)
                // Reuses the on-rent builder, which checks isDeliveryStatusAvailable to choose
                // between the pending header with the unavailable note and the on-rent header.
                DeliveryStatusEntity.DeliveryStatusUnavailable ->
                    buildOnRentView(viewData, this)
                else -> {
                    // Not an issue
                }
            }
        }
    }

    private fun setDefaultView(viewData: RentalDetailViewData) {
        // Quantities are shown only when showQuantities() is true; otherwise both become empty
        // strings. List items are rebuilt before the header states are written.
        val quantityOnPickupValue = if (viewData.showQuantities()) {
            getQuantityOnPickup(viewData)
        } else {
            ""
        }
        val quantityOnRentValue = if (viewData.showQuantities()) {
            viewData.quantityOnRent
        } else {
            ""
        }
        val subStatus: String = getServiceRequestedSubStatus(viewData)

        val datePair = Pair(resourceProvider.onRentUntil(), viewData.endDate)

        createListItems(viewData)

        updateViewDataStates(
            mapToDefaultViewData(
                viewData,
                datePair,
                quantityOnPickupValue,
                quantityOnRentValue,
                subStatus
            )
        )
    }

    /**
     * The pending header carries no GPS status and no unavailable note, and the list uses the
     * delivery layout without the map item.
     */
    private fun buildPendingDeliveryView(rentalDetailViewData: RentalDetailViewData) {
        val dateText = Pair(resourceProvider.onRentUntil(), rentalDetailViewData.endDate)
        updateViewDataStates(
            mapToPendingData(rentalDetailViewData, dateText, "", rentalDetailViewData.jobsiteName, false)
        )
        createListItemsForDelivery(rentalDetailViewData, false)
    }

    private fun buildOnRentView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: RentalDeliveryData
    ) {
        // When delivery status is explicitly unavailable, the header uses pending data with the
        // GPS status joined by a colon separator, a blank jobsite name and the unavailable
        // description; otherwise it shows the end date plus the branch pickup date formatted from
        // activeDate. Both paths build the full list.
        if (rentalDetailViewData.isDeliveryStatusAvailable == false) {
            updateViewDataStates(
                mapToPendingData(
                    viewData = rentalDetailViewData,
                    datePair = Pair(resourceProvider.onRentUntil(), rentalDetailViewData.endDate),
                    gpsStatus = rentalDetailViewData.displayedGpsStatus.toStringWithSeparator(
                        Separator.COLON
                    ),
                    jobsiteName = "",
                    shouldShowUnavailableDescription = true
                )
            )
        } else {
            updateViewDataStates(
                mapToOnRentData(
                    rentalDetailViewData,
                    Pair(
                        resourceProvider.onRentUntil(),
                        rentalDetailViewData.endDate
                    ),
                    Pair(
                        resourceProvider.pickupAtBranch(),
                        resourceProvider.formattedToDateAtTime(rentalDeliveryData.activeDate)
                    )
                )
            )
        }
        createListItems(rentalDetailViewData)
    }

    private fun buildDeliveredView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: RentalDeliveryData
    ) {
        // The standard list is built first because createDeliveredHistoryListItems appends to
        // listItems directly; in the other order createListItems would clear the history item.
        createListItems(rentalDetailViewData)
        createDeliveredHistoryListItems(rentalDeliveryData)
        updateViewDataStates(
            mapToDeliveredData(
                rentalDetailViewData,
                rentalDeliveryData.activeDate,
                resourceProvider.onRentUntil()
            )
        )
    }

    private fun buildDeliveryStatusView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: RentalDeliveryData,
        isDeliveryArrived: Boolean? = null
    ) {
        createListItemsForDelivery(rentalDetailViewData, isDeliveryArrived)
        updateViewDataStates(
            mapToDeliveryStatusData(rentalDetailViewData, isDeliveryArrived)
        )
        // The delivery status model is posted as a separate event in addition to the header and
        // list.
        deliveryStatusDataEvent.postValue(deliveryStatusModelFactory.create(rentalDeliveryData))
    }

    private fun buildReservationView(
        rentalDetailViewData: RentalDetailViewData,
        rentalDeliveryData: RentalDeliveryData
    ) {
        // Uses the same on-rent header mapping as buildOnRentView's tracked branch.
        updateViewDataStates(
            mapToOnRentData(
                rentalDetailViewData,
                Pair(resourceProvider.onRentUntil(), rentalDetailViewData.endDate),
                Pair(
                    resourceProvider.pickupAtBranch(),
                    resourceProvider.formattedToDateAtTime(rentalDeliveryData.activeDate)
                )
            )
        )
    }

    private fun updateViewDataStates(statusData: RentalDetailStatusViewData?) {
        // Title and photo are written for every non-null variant; a null leaves all states as they
        // were. Each variant then writes only its own fields, so, for example, DeliveryStatus
        // keeps the subtitle and status from the previous render.
        statusData?.let {
            equipmentDetailStates.titleState.value = it.title
            equipmentDetailStates.photoUrlState.value = it.photoUrl
        }
        when (statusData) {
            null -> {
                // Do nothing, safety check deals with null scenario if invalid data is used
            }
            is RentalDetailStatusViewData.Pending -> {
                equipmentDetailStates.subtitleState.value = statusData.onRentUntil
                equipmentDetailStates.statusState.value = Pair(statusData.statusText, statusData.statusColor)
                equipmentDetailStates.equipmentIdState.value = statusData.equipmentId
                equipmentDetailStates.gpsStatusState.value = statusData.gpsStatus
                equipmentDetailStates.deliveryStatusUnavailableState.value =
                    statusData.shouldShowUnavailableDescription
                equipmentDetailStates.jobsiteNameState.value = statusData.jobsiteName
            }
            is RentalDetailStatusViewData.DeliveredOnRent -> {
                equipmentDetailStates.subtitleState.value = statusData.onRentUntil
                equipmentDetailStates.statusState.value = Pair(statusData.statusText, statusData.statusColor)
                equipmentDetailStates.subStatusState.value = statusData.pickupAtBranch
                equipmentDetailStates.jobsiteNameState.value = statusData.jobsiteName
                equipmentDetailStates.equipmentIdState.value = statusData.equipmentId
                equipmentDetailStates.gpsStatusState.value = statusData.gpsStatus
            }
            is RentalDetailStatusViewData.Delivered -> {
                equipmentDetailStates.subtitleState.value = statusData.onRentUntil
                equipmentDetailStates.statusState.value = Pair(statusData.statusText, statusData.statusColor)
                equipmentDetailStates.jobsiteNameState.value = statusData.jobsiteName
                equipmentDetailStates.equipmentIdState.value = statusData.equipmentId
                equipmentDetailStates.gpsStatusState.value = statusData.gpsStatus
            }
            is RentalDetailStatusViewData.DeliveryStatus -> {
                equipmentDetailStates.photoUrlState.value = statusData.photoUrl
                equipmentDetailStates.equipmentIdState.value = statusData.equipmentId
                // The arrival GPS status goes to rentalDetailStates, not to the header states.
                rentalDetailStates.gpsStatusArrivedState.value = statusData.gpsStatusArrived
            }
            is RentalDetailStatusViewData.Default -> {
                equipmentDetailStates.titleState.value = statusData.title
                equipmentDetailStates.photoUrlState.value = statusData.photoUrl
                equipmentDetailStates.subtitleState.value = statusData.onRentUntil
                equipmentDetailStates.statusState.value = Pair(statusData.statusText, statusData.statusColor)
                equipmentDetailStates.jobsiteNameState.value = statusData.jobsiteName
                equipmentDetailStates.equipmentIdState.value = statusData.equipmentId
                equipmentDetailStates.quantityOnPickupState.value = statusData.quantityOnPickup
                equipmentDetailStates.quantityOnRentState.value = statusData.quantityOnRent
                // Sub-status holds the service request text with an empty second element.
                equipmentDetailStates.subStatusState.value =
                    Pair(statusData.serviceRequestedSubStatus, "")
                equipmentDetailStates.gpsStatusState.value = statusData.gpsStatus
            }
        }
    }

    private fun createListItems(rentalDetailViewData: RentalDetailViewData) {
        // Fixed order: map, quick actions, alerts, usage, telematics, leniency, contract, rental
        // details, divider, branch, divider. Alerts, usage and telematics appear only when GPS is
        // enabled; leniency and contract only when present.
        mutableListOf<ListItem>().apply {
            add(
                equipmentListItemFactory.createMapListItem(
                    rentalDetailViewData,
                    deliveryActionHandler
                )
            )
            add(
                equipmentListItemFactory.createQuickActionsListItem(
                    rentalDetailViewData,
                    deliveryActionHandler
                )
            )
            // Alerts and telematics items take their data from the telematics view model at build
            // time, so they show whatever it holds when the list is rebuilt.
            createAlertsListItems(rentalDetailViewData, this)
            if (rentalDetailViewData.isGPSEnabled) {
                add(
                    equipmentListItemFactory.createEquipmentUsageListItem(
                        resourceProvider,
                        deliveryActionHandler
                    )
                )
            }
            createTelematicsListItems(rentalDetailViewData, this)
            createLeniencyListItems(rentalDetailViewData, this)
            crateContractListItems(rentalDetailViewData, this)
            add(
                equipmentListItemFactory.createRentalDetailsListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            add(equipmentListItemFactory.createDivider())
            add(
                equipmentListItemFactory.createRentalBranchListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            add(equipmentListItemFactory.createDivider())
            // The list is replaced in one clear-and-add step after the full list is assembled
            // locally.
            listItems.clear()
            listItems.addAll(this)
        }
    }

    private fun createListItemsForDelivery(
        rentalDetailViewData: RentalDetailViewData,
        isDeliveryArrived: Boolean?
    ) {
        // Delivery layout puts the branch and jobsite ahead of contract and details and has no
        // telematics items; the map appears only when isDeliveryArrived is true, and null or false
        // omit it.
        mutableListOf<ListItem>().apply {
            if (isDeliveryArrived == true) {
                add(
                    equipmentListItemFactory.createMapListItem(
                        rentalDetailViewData,
                        deliveryActionHandler
                    )
                )
            }
            add(
                equipmentListItemFactory.createQuickActionsListItem(
                    rentalDetailViewData,
                    deliveryActionHandler
                )
            )
            add(
                equipmentListItemFactory.createRentalBranchListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            add(equipmentListItemFactory.createDivider())
            createJobsiteListItems(this)
            crateContractListItems(rentalDetailViewData, this)
            add(
                equipmentListItemFactory.createRentalDetailsListItem(
                    rentalDetailViewData,
                    resourceProvider,
                    deliveryActionHandler
                )
            )
            add(equipmentListItemFactory.createDivider())
            listItems.clear()
            listItems.addAll(this)
        }
    }

    /**
     * Appends to the live list rather than a local one, so it must follow a rebuild.
     */
    private fun createDeliveredHistoryListItems(rentalDeliveryData: RentalDeliveryData) {
        listItems.add(
            equipmentListItemFactory.createDeliveryHistoryListItem(
                rentalDeliveryData,
                resourceProvider,
                deliveryActionHandler
            )
        )
        listItems.add(equipmentListItemFactory.createDivider())
    }

    private fun createJobsiteListItems(appendTo: MutableList<ListItem>) {
        // Adds the delivery address and a divider only when a jobsite is known.
        jobsiteDetailData?.let { jobsiteDetail ->
            appendTo.apply {
                add(
                    equipmentListItemFactory.createDeliveryAddressListItem(
                        jobsiteDetail,
                        resourceProvider,
                        deliveryActionHandler
                    )
                )
                add(equipmentListItemFactory.createDivider())
            }
        }
    }

    private fun crateContractListItems(
        rentalDetailViewData: RentalDetailViewData,
        appendTo: MutableList<ListItem>
    ) {
        // Adds the contract item and its divider only when hasContract() is true.
        if (rentalDetailViewData.hasContract()) {
            appendTo.apply {
                add(
                    equipmentListItemFactory.createContractListItem(
                        rentalDetailViewData,
                        resourceProvider,
                        deliveryActionHandler
                    )
                )
                add(equipmentListItemFactory.createDivider())
            }
        }
    }

    private fun createLeniencyListItems(
        rentalDetailViewData: RentalDetailViewData,
        appendTo: MutableList<ListItem>
    ) {
        // When the factory returns null no leniency item or divider is added.
        equipmentListItemFactory.createLeniency(rentalDetailViewData)?.run {
            appendTo.apply {
                // this@run is the leniency item, not the list.
                add(this@run)
                add(equipmentListItemFactory.createDivider())
            }
        }
    }

    private fun createTelematicsListItems(
        rentalDetailViewData: RentalDetailViewData,
        appendTo: MutableList<ListItem>
    ) {
        if (rentalDetailViewData.isGPSEnabled) {
            appendTo.apply {
                add(
                    equipmentListItemFactory.createTelematicsListItem(
                        telematicsViewModel.getTelematicsData(),
                        deliveryActionHandler
                    )
                )
            }
        }
    }

    private fun createAlertsListItems(
        rentalDetailViewData: RentalDetailViewData,
        appendTo: MutableList<ListItem>
    ) {
        if (rentalDetailViewData.isGPSEnabled) {
            appendTo.apply {
                add(
                    equipmentListItemFactory.createEquipmentAlertsListItem(
                        telematicsViewModel.getAlertsData(),
                        deliveryActionHandler
                    )
                )
            }
        }
    }

    /**
     * Stores a lambda in shared state for the screen to invoke later; it is installed only from
     * buildDeliveryDataView, which runs after setViewDataByStatus stored rentalModel.
     */
    private fun initFeedbackButton() {
        rentalDetailStates.feedbackAction.value = { sendFeedback() }
    }

    private fun sendFeedback() {
        // The cast relies on that ordering to find rentalModel set.
        val rental: RentalDetailViewData = rentalModel as RentalDetailViewData

        // The analytics event is logged before the form opens; contract, equipment id and status
        // are its parameters.
        analyticsHelper.logEvent(
            AnalyticsEvent.EQUIPMENT_DETAIL_DELIVERY_FEEDBACK.eventName,
            mutableMapOf(
                "Contract" to rental.contractId,
                "Equipment" to rental.equipmentItemId,
                "Status" to medalliaHelper.getStatus(rental)
            )
        )

        medalliaHelper.showMedalliaForm(
            "34136",
            medalliaHelper.createDeliveryTrackerFeedbackParams(
                cacheHelper.getProfile(),
                rental
            ),
            object : MedalliaCallback {
                // Form errors reach the screen as noAccountDataMessage.
                override fun onError(errorMessage: String) {
                    noAccountDataMessage.postValue(errorMessage)
                }
            }
        )
    }

    private fun setServiceRequestAccess(branchId: String?) {
        // Combines the repository's default account with the latest bus state.
        val account = accountRepository.defaultAccount
        canAccessServiceRequest =
            ServiceRequestAccessRule.canAccess(account, branchId, accessState)
    }

    /**
     * Public override so remote load errors land here. A throwable without a localized message
     * yields an empty message, and the loading indicator is cleared before the error is posted.
     */
    public override fun handleError(error: Throwable): ReportableErrorViewData {
        val errorData = ReportableErrorViewData(error.localizedMessage ?: "")
        _isLoading.postValue(false)
        _error.postValue(errorData)
        return errorData
    }

    private fun handleLocationIfAvailable(rentalDetailViewData: RentalDetailViewData) {
        // Equipment location is preferred; the jobsite location is used only when the equipment
        // has none. When neither is available gpsImageUrl keeps its previous value.
        if (rentalDetailViewData.isEquipmentLocationAvailable()) {
            handleLocationData(
                rentalDetailViewData.equipmentLocation.latitude,
                rentalDetailViewData.equipmentLocation.longitude
            )
        } else if (rentalDetailViewData.isJobsiteLocationAvailable()) {
            handleLocationData(
                rentalDetailViewData.jobsiteLocation.latitude,
                rentalDetailViewData.jobsiteLocation.longitude
            )
        }
    }

    private fun handleLocationData(lat: Double, long: Double) {
        // A coordinate of exactly 0.0 on either axis counts as missing, for example (41.2, 0.0)
        // builds no URL.
        if (lat != 0.0 && long != 0.0) {
            gpsImageUrl.value = buildShareUrl(lat.toString(), long.toString())
        }
    }

    private fun validateJobsiteData() {
        // Only the cached and file paths run this check.
        dataValidator.validateJobsite(jobsiteDetailData)
    }

    /**
     * Combines pending and picked-up quantities with + and renders the result as text.
     */
    private fun getQuantityOnPickup(viewData: RentalDetailViewData): String =
        (viewData.quantityPendingPickup + viewData.quantityPickedUp).toString()

    /**
     * Returns an empty string when there is no service request or the provider yields null.
     */
    private fun getServiceRequestedSubStatus(viewData: RentalDetailViewData): String {
        viewData.getFirstServiceRequest()?.run {
            return resourceProvider.serviceRequestedSubStatus(
                issueName, serviceRequestTicket
            ) ?: ""
        }
        return ""
    }

    /**
     * The warning icon comes from the delivery status model; nothing is posted before the first
     * result.
     */
    fun navigateToRentalDetails() {
        rentalModel?.let {
            val shouldShowWarningIcon = shouldShowWarningIcon(it)
            val bundle = createRentalDetailBundleInfo(
                it,
                shouldShowWarningIcon
            )
            rentalDetailNavEvent.postValue(bundle)
        }
    }

    fun navigateToEquipmentUsage() {
        equipmentUsageNavEvent.postValue(Unit)
    }

    fun navigateToTelematics() {
        telematicsNavEvent.postValue(Unit)
    }

    fun navigateToEquipmentAlerts() {
        alertsNavEvent.postValue(Unit)
    }

    /**
     * Runs only after a cached success. Logs analytics, then maps the entity with the checkers,
     * extendable, canAccessServiceRequest and the cached EAM feature flag.
     */
    fun navigateToQuickAction() {
        rentableEntity?.let {
            analyticsHelper.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_QUICKACTIONS.eventName)
            val data: QuickActionsScreenContract.QuickActionsData =
                it.mapToQuickActionsData(
                    displayStatusProvider,
                    checker,
                    permissionChecker,
                    equipmentChecker,
                    extendable,
                    canAccessServiceRequest,
                    cacheHelper.getEamFeatureFlag()
                )
            quickActionNavEvent.postValue(data)
        }
    }

    private fun navigateToEquipmentMap(lat: Double, long: Double, mapMarkerTitle: String) {
        imageThumbnailTappedEvent.postValue(MapViewData(lat, long, mapMarkerTitle))
    }

    /**
     * An explicit number wins, then the branch phone; with neither nothing is posted.
     */
    fun navigateToCallApp(phoneNumber: String? = null) {
        (phoneNumber ?: branchModel?.phoneNumber)?.let {
            rentalBranchMakeCallEvent.postValue(it)
        }
    }

    /**
     * Passes the current view data with a fixed true flag to the factory; nothing is posted before
     * the first result.
     */
    fun navigateToDeliveryHistory() {
        rentalModel?.let { rentalDetailViewData ->
            deliveryHistoryEvent.postValue(
                deliveryHistoryInitDataModelFactory.createFromModel(rentalDetailViewData, true)
            )
        }
    }

    fun fetchRentalDetailsFromFile(rentalId: String) {
        // Errors go to an empty handler, so a failed load leaves the screen as it was.
        disposable.add(
            detailLoader.loadDetailsFromFile(rentalId)
                .subscribe(
                    { rentalDetailEntity ->
                        fetchRentalDetailsFromFileSuccess(rentalDetailEntity)
                    },
                    { }
                )
        )
    }

    /**
     * The file path skips the loading flag, the access check, the location URL and telematics; it
     * only renders the mapped view data and validates the current jobsite.
     */
    private fun fetchRentalDetailsFromFileSuccess(rentalDetailEntity: RentalDetailEntity?) {
        rentalDetailEntity?.let {
            setViewDataByStatus(rentalDetailModelMapper.mapToRentalDetailViewModel(it))
            validateJobsiteData()
        }
    }

    private fun shouldShowWarningIcon(rentalDetailViewData: RentalDetailViewData): Boolean {
        // False when there is no delivery data, such as a rental with no delivery record.
        return rentalDetailViewData.rentalDeliveryData?.let {
            deliveryStatusModelFactory.create(it).showWarningIcon
        } ?: false
    }

    /**
     * Copies display fields and derives the en-route note from delivery data; requestedSubStatus
     * is null when there is no service request, unlike getServiceRequestedSubStatus, which returns
     * an empty string.
     */
    private fun createRentalDetailBundleInfo(
        rentalDetailViewData: RentalDetailViewData,
        showWarningIcon: Boolean
    ): RentalDetailBundleInfo {
        with(rentalDetailViewData) {
            return RentalDetailBundleInfo(
                name = name,
                endDate = endDate,
                displayedStatus = displayedStatus,
                statusTextColor = statusTextColor,
                equipmentItemId = equipmentItemId,
                serialNumber = serialNumber,
                displayedQuantity = displayedQuantity,
                catClass = catClass,
                makeModel = makeModel,
                year = year,
                isDeliveryStatusAvailable = isDeliveryStatusAvailable == false,
                enRouteStatusNote = deliveryStatusModelFactory.getEnRouteStatusNote(
                    rentalDetailViewData.rentalDeliveryData
                ),
                quantityOnPickup = quantityOnPickup,
                quantityOnRent = quantityOnRent,
                showQuantities = showQuantities(),
                showQuantityOnPickup = showQuantityOnPickup(),
                hasServiceRequest = hasServiceRequest(),
                requestedSubStatus = this.getFirstServiceRequest()?.run {
                    resourceProvider.serviceRequestedSubStatus(issueName, serviceRequestTicket)
                },
                showWarningIcon = showWarningIcon
            )
        }
    }

    /**
     * The alert type is lowercased as a parameter, for example "Idle" becomes "idle"; a null type
     * logs the event without parameters.
     */
    fun alertClickedAnalyticsEvent(alertType: String?) {
        if (alertType != null) {
            val alertTypeEvent =
                mutableMapOf(TelematicsParameter.ALERT_TYPE.parameter to alertType.lowercase())
            analyticsHelper.logEvent(AnalyticsEvent.VIEW_ALERT.eventName, alertTypeEvent)
        } else {
            analyticsHelper.logEvent(AnalyticsEvent.VIEW_ALERT.eventName)
        }
    }
}
