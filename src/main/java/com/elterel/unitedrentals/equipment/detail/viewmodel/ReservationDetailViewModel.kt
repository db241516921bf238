/*
 * Loads one reservation through the model and turns it into Compose state holders for the
 * reservation detail screen, plus one-shot events for quick actions and sharing. initReservation
 * subscribes to the model stream. Each Success emission stores the entity and its jobsite and
 * branch list items, fills the equipment, detail, branch and delivery states, and then marks the
 * data ready. Error emissions and stream failures clear loading and may post to the error
 * LiveData. The lateinit entity and list items exist only after the first Success, so the click,
 * share and quick-action handlers assume a load has completed. Once any reservation has been
 * shown, later errors are not posted.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.dashboard.branches.mapToBranchListItem
import com.elterel.unitedrentals.dashboard.branches.mapToCallAndNavigateData
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.eam.helpers.EamEquipmentChecker
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.equipment.DisplayStatusProvider
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.model.ReservationData
import com.elterel.unitedrentals.equipment.detail.model.ReservationDetailModel
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.textprovider.ReservationTextProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentDetailStates
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.getDurationDatesTexts
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.mapToSubDetailViewData
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItem
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteListItem
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToCallAndNavigateData
import com.elterel.unitedrentals.equipment.presenters.mapToQuickActionsData
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.analytics.AnalyticsEvent
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.buildShareUrl
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.toStringFormatted
import com.elterel.unitedrentals.util.toUsPhoneNumber
import io.reactivex.rxjava3.core.Observable

class ReservationDetailViewModel(
    private val model: ReservationDetailModel,
    private val analyticsHelper: AnalyticsHelper,
    private val dataValidator: RentalModelDataValidator,
    private val textProvider: ReservationTextProvider,
    private val mapLinkBuilder: MapLinkBuilder,
    private val displayStatusProvider: DisplayStatusProvider,
    private val permissionChecker: UserPermissionChecker,
    private val cacheHelper: CacheHelper,
    private val equipmentChecker: EamEquipmentChecker,
    private val defaultErrorFactory: DefaultErrorFactory
) : DataObservableViewModel<ReservationData, ReportableErrorViewData>() {

    /**
     * Set by initReservation and read again by observeModel, so initReservation must run first or
     * the lateinit access throws.
     */
    private lateinit var reservationId: String
    /**
     * Assigned on the first Success and never cleared; whether it is initialized decides if errors
     * reach the screen.
     */
    private lateinit var reservationEntity: ReservationEntity
    var subDetailViewData: ReservationSubDetailViewData? = null
        private set
    /**
     * Both list items are filled during a Success and read by the section click handlers and
     * sharedData, which throw if called before that.
     */
    private lateinit var deliveryListItem: JobsiteListItem
    private lateinit var branchListItem: BranchListItem

    val quickActionNavEvent = SingleLiveEvent<QuickActionsScreenContract.QuickActionsData>()
    val shareEvent = SingleLiveEvent<String>()

    /**
     * Becomes true only at the end of a successful load, after every other state has been set.
     */
    private var isDataReady = mutableStateOf(false)
    private var equipmentDetail = mutableStateOf(EquipmentDetailStates())
    private var reservationDetail = mutableStateOf(ReservationViewStates.Details())
    var branch = mutableStateOf(ReservationViewStates.Branch())
    /**
     * Stays null unless a loaded reservation has urWillDeliver set.
     */
    var delivery = mutableStateOf<ReservationViewStates.Delivery?>(null)
    /**
     * Null until a branch or delivery section is clicked; each click overwrites it with that
     * section's data.
     */
    var callAndNavigateDataState = mutableStateOf<CallAndNavigateData?>(null)
    fun initReservation(reservationId: String) {
        this.reservationId = reservationId
        // The success, error and failure handlers each switch loading off again.
        _isLoading.postValue(true)
        // Each emission is routed by handleReservation, and a stream failure goes to handleError.
        // The subscription is kept through addDisposable.
        addDisposable(
            model.loadReservationDetail(reservationId)
                .doOnNext { handleReservation(it) }
                .doOnError { handleError(it) }
                .subscribe()
        )
    }

    /**
     * Returns a new stream for the same id, separate from the subscription opened in
     * initReservation.
     */
    override fun observeModel(): Observable<ReservationData> {
        return model.loadReservationDetail(reservationId)
    }

    /**
     * The screen data holds the state objects themselves, not their current values, and the
     * setters replace only each holder's value. Later loads therefore show through the objects
     * handed out here.
     */
    fun createScreenData(currentTab: State<MainTab>) = ReservationDetailScreenData(
        currentTab,
        loading,
        isDataReady,
        error,
        equipmentDetail,
        reservationDetail,
        branch,
        delivery,
        callAndNavigateDataState,
        showProductionAlert(),
    )

    fun navigateToQuickAction() {
        analyticsHelper.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_QUICKACTIONS.eventName)
        // Built from the current entity, the permission and equipment checkers and the cached EAM
        // flag, so it reflects the latest successful load.
        quickActionNavEvent.postValue(
            reservationEntity.mapToQuickActionsData(
                displayStatusProvider,
                permissionChecker,
                equipmentChecker,
                cacheHelper.eamFeatureFlag
            )
        )
    }

    fun onBranchSectionClick() {
        callAndNavigateDataState.value = branchListItem.mapToCallAndNavigateData()
    }

    fun onDeliverySectionClick() {
        callAndNavigateDataState.value = deliveryListItem.mapToCallAndNavigateData()
    }

    fun clearErrors() {
        _error.postValue(null)
    }

    fun sharedData() {
        // Delivery reservations share the jobsite location, and pickups share the branch location.
        val isDelivery = reservationEntity.urWillDeliver
        // An empty latitude or longitude on the chosen item makes address empty.
        val address = shareAddress(
            if (isDelivery) deliveryListItem.latitude else branchListItem.latitude,
            if (isDelivery) deliveryListItem.longitude else branchListItem.longitude
        )
        val shareStatus = shareStatusText(isDelivery)
        val sb = StringBuilder()
        // Reads the displayed detail state rather than the entity, so the shared text matches what
        // setDetail put on screen.
        sb.append(textProvider.shareName(reservationDetail.value.title.value))
        sb.append(textProvider.shareNumber(reservationDetail.value.reservationNumber.value))
        sb.append(textProvider.shareDuration(reservationDetail.value.duration.value))
        // The status label and the map link are added together, so a missing coordinate drops both
        // while the name, number and duration are still shared.
        if (address.isNotEmpty()) {
            sb.append(shareStatus)
            sb.append(address)
        }
        val shareText = sb.toString()
        shareEvent.postValue(shareText)
    }

    private fun handleReservation(result: ReservationData) {
        when (result) {
            is ReservationData.Success -> {
                handleReservationSuccess(result.entity)
            }
            is ReservationData.Error -> {
                handleReservationError(result.urException, result.reportableErrorData)
            }
        }
    }

    private fun handleReservationSuccess(reservationEntity: ReservationEntity) {
        _isLoading.postValue(false)
        analyticsHelper.logEvent(AnalyticsEvent.EQUIPMENT_DETAIL_LOADED.eventName)
        // Runs first because it stores the entity that the later steps and the click handlers
        // read.
        mapReservationEntity(reservationEntity)
        validateJobsite(reservationEntity.jobsite)
        setReservationStates(reservationEntity)
        // Set last, so the screen only switches to ready once every section has been filled.
        isDataReady.value = true
    }

    private fun mapReservationEntity(reservationEntity: ReservationEntity) {
        this.reservationEntity = reservationEntity
        subDetailViewData = reservationEntity.mapToSubDetailViewData()
        deliveryListItem = reservationEntity.jobsite.mapToJobsiteListItem()
    }

    private fun setReservationStates(reservationEntity: ReservationEntity) {
        setEquipmentStates(reservationEntity)
        setDetail(reservationEntity)
        setBranchListItem(reservationEntity)
        setDeliveryListItem(reservationEntity)
    }

    private fun setEquipmentStates(reservationEntity: ReservationEntity) {
        equipmentDetail.value = EquipmentDetailStates(
            photoUrl = mutableStateOf(reservationEntity.photoUrl),
            name = mutableStateOf(reservationEntity.name)
        )
    }

    private fun setDetail(reservationEntity: ReservationEntity) {
        reservationDetail.value = ReservationViewStates.Details(
            title = mutableStateOf(reservationEntity.name),
            reservationNumber = mutableStateOf(reservationEntity.reservationNumber),
            duration = mutableStateOf(reservationEntity.getDurationDatesTexts()),
            catClass = mutableStateOf(reservationEntity.catClass),
            quantity = mutableStateOf(reservationEntity.quantityOnRent.toString()),
            imageUrl = mutableStateOf(reservationEntity.photoUrl)
        ).apply {
            // For delivery, the status text carries only the start date. For pickup, the status is
            // a fixed text and the sub-status holds the date and time.
            val formattedStartDate = getFormattedStartDate(reservationEntity)
            if (reservationEntity.urWillDeliver) {
                status.value = textProvider.reservedForDelivery(formattedStartDate)
            } else {
                val formattedStartTime = getFormattedStartTime(reservationEntity)
                status.value = textProvider.reservedForBranchPickup()
                // Only the pickup branch sets subStatus; a delivery keeps the default from
                // Details.
                subStatus.value = createSubStatusPickupAtBranch(formattedStartDate, formattedStartTime)
            }
        }
    }
    
    private fun setBranchListItem(reservationEntity: ReservationEntity) {
        // Kept in a field because onBranchSectionClick and sharedData reuse it.
        branchListItem = reservationEntity.branch.mapToBranchListItem()
        branch.value = ReservationViewStates.Branch(
            type = mutableStateOf(branchListItem.type),
            address = mutableStateOf(createAddress(branchListItem.address, branchListItem.cityState)),
            phone = mutableStateOf(branchListItem.phoneNumber.toUsPhoneNumber()),
            mapLink = mutableStateOf(mapLinkBuilder.getRoadMapUrl(branchListItem))
        )
    }

    private fun setDeliveryListItem(reservationEntity: ReservationEntity) {
        deliveryListItem = reservationEntity.jobsite.mapToJobsiteListItem()
        // A load without urWillDeliver leaves the delivery state as it was.
        if (reservationEntity.urWillDeliver) {
            delivery.value = ReservationViewStates.Delivery(
                name = mutableStateOf(deliveryListItem.name),
                address = mutableStateOf(createAddress(deliveryListItem.address1, deliveryListItem.address2)),
                mapLink = mutableStateOf(mapLinkBuilder.getRoadMapUrl(deliveryListItem))
            )
        }
    }

    private fun shareAddress(latitude: String, longitude: String): String {
        // Both coordinates must be non-empty. If either is empty the result is the empty string,
        // which sharedData treats as no location.
        return if (latitude.isNotEmpty() && longitude.isNotEmpty()) {
            buildShareUrl(latitude, longitude)
        } else {
            ""
        }
    }

    private fun shareStatusText(isDelivery: Boolean): String {
        return textProvider.shareStatus(
            if (isDelivery) {
                textProvider.shareDelivery()
            } else {
                textProvider.sharePickup()
            }
        )
    }

    /**
     * Example: address "A" and cityState "B" give "A\nB"; an empty second part returns the address
     * alone.
     */
    private fun createAddress(address: String, cityState: String): String =
        if (cityState.isNotEmpty()) "$address\n$cityState" else address

    /**
     * Joins the pickup label and the date-and-time text with a single space.
     */
    private fun createSubStatusPickupAtBranch(formattedStartDate: String, formattedStartTime: String): String =
        textProvider.pickupAtBranch().plus(
            " ${textProvider.dateAndTime(
                date = formattedStartDate,
                time = formattedStartTime
            )}"
        )

    /**
     * Month and day without padding, followed by a two-digit year.
     */
    private fun getFormattedStartDate(reservationEntity: ReservationEntity): String =
        reservationEntity.startDate
            .toLocalDateTime()
            .toStringFormatted("M/d/yy")

    private fun getFormattedStartTime(reservationEntity: ReservationEntity): String =
        reservationEntity.startDate
            .toLocalDateTime()
            .toStringFormatted("h:mm aa")

    private fun validateJobsite(jobsite: JobsiteEntity) {
        dataValidator.validateJobsite(jobsite)
    }

    private fun handleReservationError(throwable: UrException, reportableErrorData: ReportableErrorViewData) {
        _isLoading.postValue(false)
        // Runs only before any reservation has been shown. After that, the data already on screen
        // stays and this error is not posted.
        onCachedReservationNotExist {
            _error.postValue(reportableErrorData)
            // Receives the same LiveData, so it can replace the value just posted, with
            // somethingWentWrongText as the fallback text.
            defaultErrorFactory.handleCommonViewDataError(
                throwable,
                _error as MutableLiveData<ReportableErrorViewData?>,
                null,
                textProvider.somethingWentWrongText
            )
        }
    }

    override fun handleError(error: Throwable): ReportableErrorViewData? {
        // An exception with no message yields an empty stringMessage.
        val reportableError = ReportableErrorViewData(
            stringMessage = error.localizedMessage.orEmpty(),
            showNetworkIcon = false
        )

        _isLoading.postValue(false)

        // As in handleReservationError, a failure after a successful load leaves the shown data in
        // place.
        onCachedReservationNotExist {
            _error.postValue(reportableError)
        }

        // Returned even when nothing was posted, so the caller always receives the built error.
        return reportableError
    }

    // Runs the callback only while no reservation has been loaded yet
    private fun onCachedReservationNotExist(callback: () -> Unit) {
        // The lateinit isInitialized check becomes true on the first Success and stays true, since
        // the entity is never reset.
        if (!this::reservationEntity.isInitialized) {
            callback()
        }
    }

    private fun showProductionAlert(): Boolean {
        return false
    }
}
