/*
 * Keeps an in-memory cache of active pins, disabled pins and pinned equipment fetched from
 * EamService, and turns each service Result into a view-data state (Success, Error, Loaded and
 * others) for the UI. Each load method first checks the cache. If the cache is filled and no
 * refresh is forced, it emits the cached data once. Otherwise it runs the suspend service call
 * inside rxSingle, maps the Result, and turns any failure into an Error state instead of ending
 * the stream. Editing, activating, switching equipment and assigning all look entities up in these
 * caches, so a load must have filled them first.
 */
package com.elterel.unitedrentals.eam

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.eam.errors.PinUnavailableException
import com.elterel.unitedrentals.eam.viewdata.EamViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewData
import com.elterel.unitedrentals.eam.viewdata.EquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.PinViewData
import com.elterel.unitedrentals.eam.viewdata.PinViewDataModel
import com.elterel.unitedrentals.eam.viewdata.toAssignOrRemoveAction
import com.elterel.unitedrentals.eam.viewdata.toEquipmentViewDataModel
import com.elterel.unitedrentals.eam.viewdata.toNewPin
import com.elterel.unitedrentals.eam.viewdata.toPinViewDataModel
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException as SharedUrException
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.eam.entity.ActivateAction
import com.elterel.unitedrentals.urshared.eam.entity.AssignOrRemoveAction
import com.elterel.unitedrentals.urshared.eam.entity.EquipmentUpdateAction
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinAction
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus
import com.elterel.unitedrentals.urshared.eam.entity.UpdatedPinnedEquipment
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult
import com.elterel.unitedrentals.urshared.eam.service.EamService
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle

/**
 * Only the result-mapping functions write the three cache fields below; the lookup and getter
 * methods only read them.
 */
class EamModel(val schedulersProvider: SchedulersProvider,
               private val eamService: EamService,
               private val accountRepository: AccountRepository,
               private val sharedPhoneFormatter: SharedPhoneFormatter) : Model(schedulersProvider) {

    /**
     * Null means that list has never been loaded, while an empty list means the service answered
     * NO_DATA. The cached branches of the load methods depend on this difference.
     */
    private var activePins: List<Pin>? = null
    private var disabledPins: List<Pin>? = null
    private var pinnedEquipments: List<PinnedEquipment>? = null

    /**
     * The cache is used only when all three lists are set. Otherwise combineLatest waits for one
     * emission from each inner stream. Each emits a single value, so exactly one EamViewData comes
     * out. If only the equipment cache is null, the pins come from the cache and only the
     * equipment is fetched.
     */
    fun loadPinsAndEquipment(forceRefresh: Boolean = false): Observable<EamViewData> {
        if (activePins != null && disabledPins != null && pinnedEquipments != null && !forceRefresh) {
            return Observable.just(getCachedEamData())
        }
        return Observable.combineLatest(
                loadEquipments(forceRefresh),
                loadPins(forceRefresh),
                { equipments, pins -> mapEamData(pins, equipments) }
        ).onErrorReturn { onEamError(it) }
    }

    fun loadPins(forceRefresh: Boolean = false): Observable<PinViewData> {
        if (activePins != null && disabledPins != null && !forceRefresh) {
            return Observable.just(getCachedPinData())
        }
        // A fetched list replaces both pin caches inside mapFetchedPinData, and a NO_DATA failure
        // replaces them with empty lists.
        return rxSingle { eamService.getPins() }.toObservable()
                .map { mapFetchedPinData(it) }
                .onErrorReturn { onPinError(it) }
                .launchOnThreads()
    }

    fun loadEquipments(forceRefresh: Boolean = false): Observable<EquipmentViewData> {
        if (pinnedEquipments != null && !forceRefresh) {
            return Observable.just(getCachedEquipmentData())
        }
        // forceRefresh is not passed on, so fetchPinnedEquipments uses its default of true and a
        // fetch from here always uses LoadMode.REMOTE.
        return fetchPinnedEquipments()
    }

    private fun fetchPinnedEquipments(forceRefresh: Boolean = true):
        Observable<EquipmentViewData> {

        // true maps to REMOTE and false to CACHE. Every call in this class uses the default.
        val mode = if (forceRefresh) LoadMode.REMOTE else LoadMode.CACHE

        return rxSingle { eamService.getPinnedEquipment(mode) }
            .toObservable()
            .map { mapEquipmentData(it) }
            .onErrorReturn { onEquipmentError(it) }
            .launchOnThreads()
    }

    fun createPin(pin: PinViewDataModel): Observable<PinViewData> {
        return rxSingle {
            // The new pin is built with the logged-in user's account id. Its result is mapped with
            // isActivation false, so a success gives CreatePinSuccess carrying the created pin.
            eamService.createPin(pin.toNewPin(accountRepository.getLoggedUserAccountId()))
        }
            .toObservable()
            .map { mapUpsertPinData(it, false) }
            .onErrorReturn { onPinUpsertError(it) }
            .launchOnThreads()
    }

    fun editPin(pin: PinViewDataModel): Observable<PinViewData> {
        return try {
            // Both pin lists are searched by pin code. If activePins is null the whole lookup is
            // null, even when disabledPins is set, and the method emits an Error without calling
            // the service.
            val pinFromSource = activePins?.union(disabledPins ?: emptyList())
                ?.firstOrNull { it.pinCode == pin.code }

            if (pinFromSource == null) {
                Observable.just(onPinUpsertError(UrException()))
            } else {
                // The five editable fields are copied from the view model onto the stored pin's
                // metadata, so the other metadata fields keep the values from the cache.
                updatePin(
                    pinFromSource.toUpdatablePinMetadata()
                        .updateCellPhone(pin.cellPhone)
                        .updateEmail(pin.email)
                        .updateNote(pin.note)
                        .updateOperatorGroupName(pin.operatorGroupName)
                        .updateStatus(pin.status),
                    false
                )
            }
        } catch (e: Throwable) {
            // This catches exceptions thrown while the lookup or the metadata are built, so the
            // caller always gets an emission instead of an exception.
            Observable.just(onPinUpsertError(e))
        }
    }

    fun activatePin(pin: PinViewDataModel): Observable<PinViewData> {
        return try {
            val pinFromSource = activePins?.union(disabledPins ?: emptyList())
                ?.firstOrNull { it.pinCode == pin.code }

            if (pinFromSource == null) return Observable.just(onPinUpsertError(UrException()))
            // Only the status is changed. isActivation true makes a success emit
            // ActivationSuccess, which carries no pin.
            updatePin(pinFromSource.toUpdatablePinMetadata().updateStatus(pin.status), true)
        } catch (e: Throwable) {
            Observable.just(onPinUpsertError(e))
        }
    }

    /**
     * The cached pin lists are not changed here, so callers that need fresh lists must call
     * loadPins with forceRefresh.
     */
    private fun updatePin(updatablePinMetadata: UpdatablePinMetadata, isActivation: Boolean): Observable<PinViewData> {
        return rxSingle { eamService.updatePin(updatablePinMetadata) }
                .toObservable()
                .map { mapUpsertPinData(it, isActivation) }
                .onErrorReturn { onPinUpsertError(it) }
                .launchOnThreads()
    }

    /**
     * First the action is built from the cached equipment. If the cache is null or lacks the id,
     * the equipment is refetched once and the lookup is tried again. Example: the cache lacks "E1"
     * and the refetch includes it, so the state change runs. If the refetch still lacks it, the
     * fetch's own Error is passed on, or a generic UrException Error is emitted.
     */
    fun changeEquipmentState(equipmentId: String, isTurnedOn: Boolean): Observable<EquipmentViewData> {
        return prepareActivationAction(equipmentId, isTurnedOn)?.let {
            performChangeEquipmentState(it)
        } ?: fetchPinnedEquipments().flatMap {
            prepareActivationAction(equipmentId, isTurnedOn)?.let {
                performChangeEquipmentState(it)
            } ?: if (it is EquipmentViewData.Error) {
                Observable.just(it)
            } else {
                Observable.just(EquipmentViewData.Error(UrException()))
            }
        }
    }

    private fun performChangeEquipmentState(action: ActivateAction): Observable<EquipmentViewData> {
        // If the update succeeds, the whole equipment list is refetched so the cache and the
        // emitted list show the new state. If it fails, the failure is mapped to an Error.
        return rxSingle { eamService.updatePinnedEquipment(action as EquipmentUpdateAction) }
                .toObservable()
                .flatMap {
                    if (it.isSuccess) {
                        fetchPinnedEquipments()
                    } else {
                        Observable.just(mapEquipmentChangeStateResult(it))
                    }
                }
                .onErrorReturn { onEquipmentError(it) }
                .launchOnThreads()
    }

    /**
     * Returns null when the equipment cache is null or holds no equipment with this id.
     */
    private fun prepareActivationAction(equipmentId: String, isTurnedOn: Boolean): ActivateAction? {
        pinnedEquipments?.firstOrNull { it.equipmentId == equipmentId }?.let {
            return if (isTurnedOn) {
                it.toActivateOnAction()
            } else {
                it.toActivateOffAction()
            }
        }
        return null
    }

    fun assignEquipmentsToPin(pin: PinViewDataModel, equipments: List<EquipmentViewDataModel>):
        Observable<EquipmentViewData> {
        // Each requested equipment found in the cache becomes an assign or remove action based on
        // isSelected. Requested equipment missing from the cache is skipped without any error.
        val assignments = mutableListOf<AssignOrRemoveAction>()
        var accountId = ""
        var eamVendor = ""
        equipments.forEach { viewModel ->
            pinnedEquipments?.firstOrNull { it.equipmentId == viewModel.equipmentId }
                ?.let {
                    val action = it.toAssignOrRemoveAction(viewModel.isSelected)
                    assignments.add(action)
                    //If vendor and account are not set yet, we want to grab them for our call
                    if (accountId.isEmpty()) {
                        accountId = it.accountId
                        eamVendor = it.eamVendor
                    }
                }
        }
        // If no requested equipment matched, the service is not called and an Error is emitted. On
        // success the emitted list is built from the cached equipment without refetching, and the
        // pins' cached equipmentIds stay as they were.
        return if (assignments.isNotEmpty()) {
            rxSingle {
                eamService.assignPinnedEquipment(
                    PinAction(pin.code, accountId, eamVendor, assignments))
            }.toObservable().map { mapAssignEquipmentResult(it) }
                    .onErrorReturn {onEquipmentError(it)}
                    .launchOnThreads()
        } else Observable.just(EquipmentViewData.Error(UrException("No data")))
    }

    /**
     * Needs both pin caches to be non-null, which its callers check first. Phones are formatted
     * using the default account's country.
     */
    private fun getCachedPinData(): PinViewData.Success {
        val currentAccount = accountRepository.getDefaultAccount()
        val pinsList = activePins!!.map { it.mapToPinViewModel(currentAccount) }
        val disabledList = disabledPins!!.map { it.mapToPinViewModel(currentAccount) }
        return PinViewData.Success(pinsList, disabledList)
    }

    private fun getCachedEamData(): EamViewData {
        return EamViewData.Success(getCachedPinData(), getCachedEquipmentData())
    }

    private fun mapFetchedPinData(result: Result<List<Pin>>): PinViewData {
        return try {
            val currentAccount = accountRepository.getDefaultAccount()
            when {
                result.isSuccess -> {
                    val data = result.getOrThrow()
                    // Pins whose status is neither ACTIVE nor DISABLED go into neither cache.
                    activePins = data.filter { it.status == PinStatus.ACTIVE }
                    disabledPins = data.filter { it.status == PinStatus.DISABLED }
                    val pinsList = activePins!!.map { it.mapToPinViewModel(currentAccount) }
                    val disabledList = disabledPins!!.map { it.mapToPinViewModel(currentAccount) }

                    PinViewData.Success(pinsList, disabledList)
                }
                (result.exceptionOrNull() as SharedUrException).errorType == ErrorType.NO_DATA -> {
                    // A NO_DATA failure counts as a successful load with no pins. The caches
                    // become empty lists, so later loads are served from the cache instead of
                    // calling the service again.
                    activePins = emptyList()
                    disabledPins = emptyList()
                    val pinsList = activePins!!.map { it.mapToPinViewModel(currentAccount) }
                    val disabledList = disabledPins!!.map { it.mapToPinViewModel(currentAccount) }
                    PinViewData.Success(pinsList, disabledList)
                }
                else -> onPinError(result.exceptionOrNull() as Throwable)
            }
        } catch (e: Throwable) {
            onPinError(e)
        }
    }

    /**
     * editPin also passes false, so a successful edit emits CreatePinSuccess holding the pin that
     * the service returned.
     */
    private fun mapUpsertPinData(result: Result<UpsertPinResult>, isActivation: Boolean):
        PinViewData {
        return try {
            val currentAccount = accountRepository.getDefaultAccount()
            if (result.isSuccess) {
                if (isActivation) { PinViewData.ActivationSuccess }
                else {
                    PinViewData.CreatePinSuccess(result.getOrThrow().pin.mapToPinViewModel(currentAccount))
                }
            } else {
                onPinUpsertError(result.exceptionOrNull())
            }
        } catch (e: Throwable) {
            onPinUpsertError(e)
        }
    }

    /**
     * Same pattern as the pin mapping: a success fills the cache, NO_DATA stores an empty list,
     * and any other failure becomes an Error.
     */
    private fun mapEquipmentData(result: Result<List<PinnedEquipment>>): EquipmentViewData {
        return try {
            when {
                result.isSuccess -> {
                    val data = result.getOrThrow()
                    pinnedEquipments = data
                    return EquipmentViewData.Success(data.map { it.toEquipmentViewDataModel() })
                }
                (result.exceptionOrNull() as SharedUrException).errorType == ErrorType.NO_DATA -> {
                    pinnedEquipments = emptyList()
                    return EquipmentViewData.Success(emptyList())
                }
                else -> return onEquipmentError(result.exceptionOrNull())
            }
        } catch (e: Throwable) {
            return onEquipmentError(e)
        }
    }

    private fun mapEquipmentChangeStateResult(result: Result<UpdatedPinnedEquipment>): EquipmentViewData {
        return if (result.isSuccess) {
            EquipmentViewData.Success(pinnedEquipments!!.map { it.toEquipmentViewDataModel() })
        } else {
            // A failed Result that has no exception is reported as a generic UrException.
            EquipmentViewData.Error(handleGlobalException(result.exceptionOrNull() ?: UrException()))
        }
    }

    private fun mapAssignEquipmentResult(result: Result<UpdateStatus>): EquipmentViewData {
        return try {
            when {
                // Both conditions must hold. A successful Result whose status is not SUCCESS has
                // no exception, so it gives an Error wrapping a generic UrException.
                result.isSuccess && result.getOrThrow() == UpdateStatus.SUCCESS ->
                    EquipmentViewData.Success(
                        pinnedEquipments!!.map { it.toEquipmentViewDataModel() }
                    )
                else -> EquipmentViewData.Error(handleGlobalException(result.exceptionOrNull()
                    ?: UrException()))
            }
        } catch (e: Throwable) {
            onEquipmentError(e)
        }
    }

    /**
     * If either side is not Success, Loaded carries both partial results so the UI can show
     * whichever part succeeded next to the error.
     */
    private fun mapEamData(pins: PinViewData, equipments: EquipmentViewData): EamViewData =
            if (pins is PinViewData.Success && equipments is EquipmentViewData.Success) {
                EamViewData.Success(pins, equipments)
            } else {
                EamViewData.Loaded(pins, equipments)
            }

    /**
     * Needs pinnedEquipments to be non-null. Both callers check this before calling.
     */
    private fun getCachedEquipmentData() = EquipmentViewData.Success(
            pinnedEquipments!!.map { it.toEquipmentViewDataModel() })

    private fun onPinError(error: Throwable?): PinViewData =
            PinViewData.Error(handleGlobalException(error ?: UrException()))

    /**
     * A DATA_DUPLICATION error from create or update, for example a pin code already in use, is
     * reported as PinUnavailableException instead of going to the global handler.
     */
    private fun onPinUpsertError(error: Throwable?): PinViewData =
            if (error is SharedUrException && error.errorType == ErrorType.DATA_DUPLICATION) {
                PinViewData.Error(PinUnavailableException())
            } else {
                PinViewData.Error(handleGlobalException(error ?: UrException()))
            }

    private fun onEquipmentError(error: Throwable?): EquipmentViewData =
            EquipmentViewData.Error(handleGlobalException(error ?: UrException()))

    private fun onEamError(error: Throwable): EamViewData =
            EamViewData.Error(handleGlobalException(error))

    /**
     * Every error path in this class passes through here, so the account repository decides how
     * each error is handled and what it becomes.
     */
    fun handleGlobalException(error: Throwable) = accountRepository.handleGlobalException(error)

    /**
     * Returns every cached equipment item, or an empty list if equipment was never loaded. When
     * the pin is found and has equipmentIds, each item is flagged by membership. Example: the pin
     * has ["A"] and the cache holds A and B, so A is flagged true and B false. Active pins are
     * searched before disabled ones.
     */
    fun getEquipmentForItem(pin: PinViewDataModel?): List<EquipmentViewDataModel> {
        pinnedEquipments?.let { viewDataEquipments ->
            if (pin != null) {
                val currentPin = activePins?.firstOrNull { it.pinCode == pin.code }
                        ?: disabledPins?.firstOrNull { it.pinCode == pin.code }
                val currentPinItems = currentPin?.equipmentIds

                return if (currentPinItems == null) {
                    viewDataEquipments.map { it.toEquipmentViewDataModel() }
                } else {
                    viewDataEquipments.map { item ->
                        item.toEquipmentViewDataModel(currentPinItems.contains(item.equipmentId))
                    }
                }
            }
            return viewDataEquipments.map { it.toEquipmentViewDataModel() }
        }
        return emptyList()
    }

    /**
     * Only active pins are considered. Disabled pins are never matched by equipment.
     */
    fun getActivePinsForEquipment(equipmentId: String) = getPinsForEquipment(equipmentId, activePins)

    /**
     * Returns every disabled pin, whatever equipment it holds, or an empty list if pins were never
     * loaded.
     */
    fun getDisabledPinsForEquipment(): List<PinViewDataModel> {
        val defaultAccount = accountRepository.getDefaultAccount()
        return disabledPins?.map { it.mapToPinViewModel(defaultAccount) }
            ?: emptyList()
    }

    private fun getPinsForEquipment(equipmentId: String?, pins: List<Pin>?):
            List<PinViewDataModel> {
        pins?.let { activePins ->
            if (activePins.isNotEmpty()) {
                val defaultAccount = accountRepository.getDefaultAccount()
                return activePins
                        .filter { it.equipmentIds?.contains(equipmentId) == true }
                        .map { it.mapToPinViewModel(defaultAccount) }
            }
        }
        return emptyList()
    }

    fun checkIfEquipmentExists(equipmentId: String) = getEquipmentById(equipmentId) != null

    /**
     * Reads only the cache, so it returns null before equipment has been loaded.
     */
    fun getEquipmentById(equipmentId: String): PinnedEquipment? =
            pinnedEquipments?.firstOrNull { it.equipmentId == equipmentId }

    /**
     * The country comes from the given account. With a null account the formatter is called with a
     * null country.
     */
    private fun Pin.mapToPinViewModel(account: Account?): PinViewDataModel =
            toPinViewDataModel { sharedPhoneFormatter.formatPhone(it, account?.country) }

    fun formatPinPhone(phone: String): String {
        val account = accountRepository.getDefaultAccount()
        return sharedPhoneFormatter.formatPhone(phone, account?.country)
    }
}
