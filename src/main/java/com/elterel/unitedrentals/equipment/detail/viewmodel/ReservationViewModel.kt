/*
 * Backs a reservation detail screen by loading a reservation through the rental model and turning
 * it into Compose state holders for the header, details, branch and delivery sections, which
 * createScreenData hands to the UI. initReservation fetches ReservationInfo in a coroutine, and on
 * success updateReservation stores the transaction and rebuilds every section state. The lateinit
 * reservation must be set by a successful load before onRefreshStatus, onPullRefresh or
 * shareReservationData run, or they throw. Pull refresh fetches the transaction fresh, reruns
 * initReservation and posts a reload event, while failures are routed through the error factory
 * into the error LiveData.
 */
package com.elterel.unitedrentals.equipment.detail.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.dashboard.branches.BranchListItem
import com.elterel.unitedrentals.dashboard.branches.mapToBranchListItem
import com.elterel.unitedrentals.dashboard.branches.mapToCallAndNavigateData
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.equipment.detail.DefaultErrorFactory
import com.elterel.unitedrentals.equipment.detail.TransactionsBusPublisher
import com.elterel.unitedrentals.equipment.detail.model.RentalModel
import com.elterel.unitedrentals.equipment.detail.presenters.RentalModelDataValidator
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.detail.textprovider.ReservationTextProvider
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationVerificationState
import com.elterel.unitedrentals.equipment.detail.viewdata.ReservationViewStates
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationInfo
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.getDurationDatesTexts
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteListItem
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToCallAndNavigateData
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteListItem
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.ReservationHeaderViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.EquipmentViewDataMapper
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.buildShareUrl
import com.elterel.unitedrentals.util.formatPhoneNumber
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone

class ReservationViewModel(
    private val analytics: Analytics,
    private val dataValidator: RentalModelDataValidator,
    private val textProvider: ReservationTextProvider,
    private val mapLinkBuilder: MapLinkBuilder,
    private val localStore: LocalStore,
    private val equipmentViewDataMapper: EquipmentViewDataMapper,
    private val model: RentalModel,
    private val defaultErrorFactory: DefaultErrorFactory,
    private val resourceProvider: EquipmentTextResourceProvider,
    private val transactionsBusPublisher: TransactionsBusPublisher,
    private val dateFormatter: AppDateFormatter,
    private val phoneFormatter: SharedPhoneFormatter,
    private val permissionChecker: UserPermissionChecker,
    private val copyShareTextBuilder: CopyShareTextBuilder
) : ViewModel() {

    /**
     * Kept after mapping so section clicks and sharing can reuse it; null until setBranchListItem
     * runs, or when the reservation has no branch.
     */
    private var branchListItem: BranchListItem? = null
    /**
     * Assigned in both mapTransaction and setDeliveryListItem from the same jobsite;
     * mapTransaction only sets it when a jobsite exists, while setDeliveryListItem also resets it
     * to null when none does.
     */
    private var deliveryListItem: JobsiteListItem? = null
    /**
     * Set only in updateReservation; reading it before the first successful load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var reservation: Transaction

    /**
     * Starts as a default Branch and is replaced only when the reservation has a branch, so a
     * later load without one leaves the previous value in place.
     */
    var branch = mutableStateOf(ReservationViewStates.Branch())
    /**
     * Stays null until a load where urDeliver is true and a jobsite exists, and is never cleared
     * afterwards.
     */
    var delivery = mutableStateOf<ReservationViewStates.Delivery?>(null)
    /**
     * Filled by the section click handlers; it becomes null when the clicked section has no list
     * item.
     */
    var callAndNavigateDataState = mutableStateOf<CallAndNavigateData?>(null)
    private var headerDetailsDataState = mutableStateOf<ReservationHeaderViewData?>(null)
    var reservationDetail = mutableStateOf(ReservationViewStates.Details())
    /**
     * Posted only after a successful pull refresh, so observers can reload the data listed in
     * MainDownloadArgs.
     */
    val dataReloadedEvent: SingleLiveEvent<MainDownloadArgs> = SingleLiveEvent()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    val error = MutableLiveData<ReportableErrorViewData?>()

    private var _isUrEmployee = mutableStateOf(false)
    val isUrEmployee: State<Boolean>
        get() = _isUrEmployee
    val hasViewRatesPermission = mutableStateOf(false)

    /**
     * Loading starts true so the screen shows progress before initReservation is first called.
     */
    init {
        _isLoading.value = true
    }

    /**
     * The analytics event fires on every call, including those from onRefreshStatus and
     * handleRentalDetailResult. The permission is read before the fetch, so it is current even
     * when the fetch fails.
     */
    fun initReservation(transactionId: String, loadFreshData: Boolean = false) {
        analytics.equipmentDetails.loaded()
        viewModelScope.launch {
            _isLoading.value = true

            hasViewRatesPermission.value = permissionChecker.getDisplayRatesPermissionResult()

            val result = model.getReservationInfo(transactionId, loadFreshData)
            // At most one of the success or failure branches runs; the bus is published only after
            // all section states are rebuilt.
            result.onSuccess {
                updateReservation(reservationInfo = it)
                transactionsBusPublisher.publish()
            }
            result.onFailure { handleRentalDetailError(it) }

            // Cleared after either outcome; the failure path has already cleared it in
            // handleRentalDetailError, so this just repeats it.
            _isLoading.value = false
        }
    }

    /**
     * Order matters here: reservation must be assigned first because every later step reads it,
     * and _isUrEmployee must be set before setDetail, which uses it for the banner and the verify
     * button.
     */
    private fun updateReservation(reservationInfo: ReservationInfo) {
        reservation = reservationInfo.transaction
        _isUrEmployee.value = reservationInfo.isUrEmployee

        reservationInfo.reservationVerificationState.let {
            mapTransaction()
            reservation.jobsite?.let { jobsite -> validateJobsite(jobsite) }
            setReservationStates(it)
        }
    }

    /**
     * Passes the state holders themselves rather than their current values, so the screen keeps
     * seeing updates from later loads.
     */
    fun createScreenData() = ReservationDetailScreenData(
        isLoading = isLoading,
        error = error,
        headerData = headerDetailsDataState,
        reservationDetail = reservationDetail,
        branch = branch,
        delivery = delivery,
        callAndNavigate = callAndNavigateDataState,
        isProduction = showProductionAlert(),
        onRefresh = ::onPullRefresh,
        isUrEmployee = isUrEmployee,
        isViewRateCalendarVisible = hasViewRatesPermission,
    )

    /**
     * Forces a fresh fetch for the loaded reservation's id; this requires an earlier successful
     * load.
     */
    fun onRefreshStatus() {
        initReservation(transactionId = reservation.id, loadFreshData = true)
    }

    fun onBranchSectionClick() {
        callAndNavigateDataState.value = branchListItem?.mapToCallAndNavigateData(phoneFormatter)
    }

    fun onDeliverySectionClick() {
        callAndNavigateDataState.value = deliveryListItem?.mapToCallAndNavigateData(phoneFormatter)
    }

    /**
     * postValue lets this be called off the main thread, but the null is applied asynchronously.
     */
    fun clearErrors() {
        error.postValue(null)
    }

    /**
     * Sets the header state and the delivery item; setReservationStates later recomputes the
     * delivery item from the same jobsite.
     */
    private fun mapTransaction() {
        headerDetailsDataState.value = equipmentViewDataMapper.mapReservationHeader(reservation)
        reservation.jobsite?.let { deliveryListItem = it.mapToJobsiteListItem() }
    }

    /**
     * Loading is set synchronously so the indicator shows at once. On success,
     * handleRentalDetailResult clears it and initReservation sets it again inside its own
     * coroutine, so the flag can flip briefly.
     */
    fun onPullRefresh() {
        _isLoading.value = true
        viewModelScope.launch {
            model.getTransactionById(
                id = reservation.id,
                loadFreshData = true
            ).apply {
                onSuccess { handleRentalDetailResult(it) }
                onFailure { handleRentalDetailError(it) }
            }
        }
    }

    /**
     * Reloads through initReservation with the default loadFreshData of false, right after the
     * fresh fetch. The posted args ask for a manual-refresh reload that includes equipment but
     * skips payment methods, the profile and clearing filters.
     */
    private fun handleRentalDetailResult(rentalDetail: Transaction) {
        _isLoading.value = false
        initReservation(rentalDetail.id)
        dataReloadedEvent.postValue(
            MainDownloadArgs.Builder().fromManualRefresh()
                .withEquipment()
                .withoutPaymentMethods()
                .withoutProfile()
                .withoutFiltersClear().build()
        )
    }

    /**
     * this.error refers to the LiveData, since the parameter shadows it; the factory decides what
     * to post and falls back to the default message.
     */
    private fun handleRentalDetailError(error: Throwable) {
        _isLoading.value = false
        defaultErrorFactory.handleCommonViewDataError(
            exception = error,
            setEvent = { this.error.postValue(it) },
            customMessage = resourceProvider.getDefaultErrorMessage()
        )
    }

    /**
     * A null equipmentDetails counts as pickup, so branch coordinates are used. For example, if
     * urDeliver is true but there is no jobsite, the latitude is null, shareAddress returns an
     * empty string, and only the name, number and duration are appended. The texts come from
     * reservationDetail, so they reflect the most recent setDetail.
     */
    fun shareReservationData(): String {
        val openPickupTime = reservation.equipmentDetails?.urDeliver ?: false

        val latitude = if (openPickupTime) deliveryListItem?.latitude else branchListItem?.latitude
        val longitude = if (openPickupTime) deliveryListItem?.longitude else branchListItem?.longitude

        val shareAddress = shareAddress(latitude, longitude)
        val status = shareStatusText(openPickupTime)
        return buildString {
            append(textProvider.shareName(reservationDetail.value.title.value))
            append(textProvider.shareNumber(reservationDetail.value.transId.value))
            append(textProvider.shareDuration(reservationDetail.value.duration.value))
            if (shareAddress.isNotEmpty()) {
                append(status)
                append(shareAddress)
            }
        }
    }

    /**
     * The details are built before the branch and delivery items are remapped, and none of these
     * steps reads the others' output.
     */
    private fun setReservationStates(reservationVerificationState: ReservationVerificationState) {
        setDetail(reservationVerificationState)
        setBranchListItem()
        setDeliveryListItem()
    }

    /**
     * Builds a fresh Details on each load. A null transId or imagePath becomes an empty string,
     * and the quantity shown is quantityOnRent as text.
     */
    private fun setDetail(reservationVerificationState: ReservationVerificationState) {
        reservationDetail.value = ReservationViewStates.Details(
            title = mutableStateOf(reservation.name),
            transId = mutableStateOf(reservation.transId ?: ""),
            transIdWithLineId = mutableStateOf(reservation.id),
            duration = mutableStateOf(reservation.getDurationDatesTexts(dateFormatter)),
            catClass = mutableStateOf(reservation.catClass),
            quantity = mutableStateOf(reservation.quantity.quantityOnRent.toString()),
            photoUrl = mutableStateOf(reservation.imagePath ?: ""),
            verificationBanner = mutableStateOf(reservationVerificationState.bannerUi(isUrEmployee = _isUrEmployee.value)),
            verificationStatusLabel = mutableStateOf(reservationVerificationState.effectiveStatus),
            isVerifyButtonVisible = mutableStateOf(reservationVerificationState.isVerifyButtonVisible(isUrEmployee = _isUrEmployee.value)),
            reservationStartDate = mutableStateOf(getReservationDate()),
            copyShareReservationDetailsData = CopyShareData(text = copyShareTextBuilder.reservationDetailsSection(reservation)),
            copyShareEquipmentDetailsData = CopyShareData(text = copyShareTextBuilder.equipmentDetailsSection(reservation))
        )
    }

    /**
     * Formats only the date part of the start, in the device's current time zone; a null start
     * gives an empty string.
     */
    private fun getReservationDate(): String =
        reservation.startDateTime?.let {
        dateFormatter.formatDate(
            it,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = TimeZone.currentSystemDefault()
        )
        } ?: ""

    /**
     * The item is remapped on every load, but the branch state is only replaced when a branch
     * exists.
     */
    private fun setBranchListItem() {
        branchListItem = reservation.branch?.mapToBranchListItem()
        branchListItem?.let { branchListItem ->
            branch.value = ReservationViewStates.Branch(
                locationName = mutableStateOf(branchListItem.type),
                address = mutableStateOf(
                    createAddress(
                        address1 = branchListItem.address,
                        address2 = branchListItem.cityState
                    )
                ),
                phoneNumber = mutableStateOf(phoneFormatter.formatPhone(branchListItem.phoneNumber, branchListItem.countryCode)),
                mapImage = mutableStateOf(mapLinkBuilder.getRoadMapUrl(branchListItem)),
                copyShareData = reservation.branch?.let { CopyShareData(copyShareTextBuilder.rentalBranchSection(it)) },
            )
        }
    }

    /**
     * The item is set whenever a jobsite exists, but the delivery state is built only when
     * urDeliver is exactly true.
     */
    private fun setDeliveryListItem() {
        deliveryListItem = reservation.jobsite?.mapToJobsiteListItem()

        if (reservation.equipmentDetails?.urDeliver == true) {
            deliveryListItem?.let {
                delivery.value = ReservationViewStates.Delivery(
                    locationName = mutableStateOf(it.name),
                    address = mutableStateOf(
                        createAddress(
                            address1 = it.address1,
                            address2 = it.address2
                        )
                    ),
                    phoneNumber = mutableStateOf(it.phone.formatPhoneNumber(it.countryCode)),
                    mapImage = mutableStateOf(mapLinkBuilder.getRoadMapUrl(it)),
                    copyShareData = reservation.jobsite?.let { CopyShareData(copyShareTextBuilder.deliveryAddressSection(it)) }
                )
            }
        }
    }

    /**
     * If either coordinate is null or blank, this returns an empty string, which makes
     * shareReservationData omit the status and address lines.
     */
    private fun shareAddress(latitude: String?, longitude: String?) =
        if (latitude.isNullOrBlank() || longitude.isNullOrBlank()) "" else buildShareUrl(
            latitude = latitude,
            longitude = longitude
        )

    /**
     * For example, true wraps the delivery text in the status template, while false wraps the
     * pickup text.
     */
    private fun shareStatusText(urWillDeliver: Boolean) = textProvider.shareStatus(
        if (urWillDeliver) textProvider.shareDelivery() else textProvider.sharePickup()
    )

    /**
     * For example, ("1 Main St", "Austin, TX") gives "1 Main St\nAustin, TX", and an empty second
     * line gives "1 Main St" with no trailing newline.
     */
    private fun createAddress(address1: String, address2: String): String {
        return if (address2.isNotEmpty()) "$address1\n$address2" else address1
    }

    /**
     * Called from updateReservation only when the reservation has a jobsite; its result is
     * ignored.
     */
    private fun validateJobsite(selectedJobsite: Jobsite) {
        dataValidator.invalidJobsiteCoordinatesAnalyticsEvent(selectedJobsite)
    }

    /**
     * Records the analytics event only; it does not change any state.
     */
    fun onViewRateCalendar() {
        analytics.rateCalendar.viewRateCalendarOnReservation()
    }

    /**
     * Always returns false, so the isProduction field in the screen data is always false.
     */
    fun showProductionAlert(): Boolean = false
}
