package com.elterel.unitedrentals.urshared.ui.eam

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.eam.entity.NewPin
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinAction
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment
import com.elterel.unitedrentals.urshared.eam.service.EamService
import com.elterel.unitedrentals.urshared.profile.repository.AccountRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Maps every element concurrently, with at most [limit] calls of [block] running at once; keeps the input order.
suspend fun <T, R> List<T>.parallelMapLimited(limit: Int, block: suspend (T) -> R): List<R> = coroutineScope {
    // Semaphore rejects a limit below one, so limit must be positive.
    val semaphore = Semaphore(limit)
    map { item ->
        async {
            // Every item gets its own coroutine, but only [limit] run block at once.
            semaphore.acquire()
            // finally frees the permit even if block throws or is cancelled.
            try { block(item) } finally { semaphore.release() }
        }
    }.awaitAll()
}

/**
 * Owns the business flow for EAM pin submission: creating and editing pins, changing
 * their status, and assigning/activating equipment.
 *
 * @param eamService      The EAM service used for all pin and equipment calls.
 * @param accountRepository Provides the account ID for pin creation and assignment.
 * @param analytics       Analytics sink for EAM events.
 * @param backgroundDispatcher Coroutine dispatcher used for all service work.
 */
class EamPinSubmissionService(
    internal val eamService: EamService,
    private val accountRepository: AccountRepository,
    private val analytics: Analytics,
    private val backgroundDispatcher: CoroutineContext = Dispatchers.Default,
) {


    /**
     * Creates a new EAM pin using the [EamPinFormValues] collected from the user, then
     * assigns/activates the equipment described in [draft] against the
     * newly-created pin (if any equipment was selected).
     *
     * The whole operation is wrapped in a [Result]:
     * - **Pin creation failed** — [Result.failure] with the service's failure.
     * - **Pin creation succeeded** — [Result.success] with the created [Pin] and an
     *   `assignmentOutcome` describing any assignment or activation problem (`null`
     *   when there is nothing to report).
     *
     * After a successful creation this also notifies the appropriate create-pin
     * analytics event.
     *
     * @param form The collected form values.
     * @param draft The equipment selection to assign to the newly-created pin.
     */
    suspend fun createPin(
        form: EamPinFormValues,
        draft: EamAssignmentDraft,
    ): Result<EamPinSubmissionResult> = withContext(backgroundDispatcher) {
        val newPin = NewPin.from(
            accountId = accountRepository.getId(),
            pinCode = form.pinCode,
            note = form.note,
            operatorGroupName = form.operatorGroupName,
            email = form.email,
            cellPhone = form.cellPhoneDigits,
        )
        // A failed creation returns straight out of withContext, so no analytics event is sent and
        // no assignment is attempted.
        val createPinResponse = eamService.createPin(newPin)
            .getOrElse { return@withContext Result.failure(it) }
        // Sent before assignment, so the event reflects what the user selected, not whether
        // assignment or activation later succeeded.
        notifyPinCreatedAnalytics(draft)

        // Uses the pin code returned by the server rather than the form value. Assignment problems
        // never turn this into a failure; they only shape assignmentOutcome.
        val outcome = assignDraft(
            pinCode = createPinResponse.pin.pinCode,
            draft = draft,
            isCreatePinFlow = true,
        )
        Result.success(
            EamPinSubmissionResult(pin = createPinResponse.pin, outcome = outcome),
        )
    }

    /**
     * Updates the editable metadata fields (note, operator group, email, cell phone) on
     * [pin] and returns the server-refreshed [Pin]. Notifies [Analytics.eam.pinEdit]
     * before the update is sent.
     */
    suspend fun editPin(pin: Pin, form: EamPinFormValues): Result<Pin> = withContext(backgroundDispatcher) {
        // Sent before the request, so it is recorded even when the update fails.
        analytics.eam.pinEdit()
        // Only the four form fields are overwritten; every other field is taken from pin.
        val request = pin.toUpdatablePinMetadata().copy(
            note = form.note,
            operatorGroupName = form.operatorGroupName,
            email = form.email,
            cellPhone = form.cellPhoneDigits,
        )
        eamService.updatePin(request).map { it.pin }
    }

    /**
     * Sets [pin]'s status to active ([active]` = true`) or disabled ([active] = false),
     * leaving the rest of its metadata untouched, and returns the server-refreshed
     * [Pin]. Notifies [Analytics.eam.pinActivated] with [active] before the update is sent.
     */
    suspend fun setPinStatus(pin: Pin, active: Boolean): Result<Pin> = withContext(backgroundDispatcher) {
        // Sent before the request, so it is recorded even when the update fails.
        analytics.eam.pinActivated(active)
        val request = pin.toUpdatablePinMetadata().updateStatus(
            if (active) PinStatus.ACTIVE else PinStatus.DISABLED,
        )
        eamService.updatePin(request).map { it.pin }
    }

    /**
     * Turns EAM tracking on or off for a single pinned [equipment].
     * Notifies [Analytics.eam.turnOnOff] before the update is sent.
     */
    suspend fun setEamAccess(equipment: PinnedEquipment, enabled: Boolean): Result<Unit> = withContext(backgroundDispatcher) {
        // Sent before the request, so it is recorded even when the update fails.
        analytics.eam.turnOnOff(enabled)
        val action = if (enabled) equipment.toActivateOnAction() else equipment.toActivateOffAction()
        // The service's payload is discarded; only success or failure is kept.
        eamService.updatePinnedEquipment(action).map { }
    }

    /**
     * Applies a [draft] to an existing pin — see [assignDraftOrThrow]. This uses the
     * same assign/activate logic as [createPin] but does not notify any "pin created" analytics.
     */
    suspend fun assignDraftToPin(
        pinCode: String,
        draft: EamAssignmentDraft?,
    ): Result<EamAssignmentOutcome?> = withContext(backgroundDispatcher) {
        // An empty or null draft succeeds with null without calling the service.
        if (draft == null || draft.isEmpty) return@withContext Result.success(null)
        // Unlike createPin, an assignment failure here comes back as Result.failure instead of
        // being mapped to an outcome.
        runCatchingNonCancellation {
            assignDraftOrThrow(pinCode = pinCode, draft = draft, isCreatePinFlow = false)
        }
    }

    /**
     * Adds or removes each pin code in [operations] on [equipment] (the boolean selects
     * add or remove), running the calls in parallel with a limited concurrency.
     */
    suspend fun assignPinsToEquipment(
        equipment: PinnedEquipment,
        operations: List<Pair<String, Boolean>>,
    ): List<EamPinOperationResult> = withContext(backgroundDispatcher) {
        analytics.eam.pinsLinked()
        // Fetched once and shared by every parallel operation.
        val accountId = accountRepository.getId()
        operations.parallelMapLimited(PARALLELISM_LIMIT) { (pinCode, addPin) ->
            assignPinOperation(accountId, equipment, eamService, pinCode, addPin).displayData()
        }
    }

    // region Helpers

    /**
     * Applies a [EamAssignmentDraft] to [pinCode] — assigns/removes the selected equipment and
     * turns on tracking for the items marked for activation — and returns the resulting
     * [EamAssignmentOutcome], or `null` when [draft] was empty or there is nothing to report.
     *
     * If the assignment itself fails, the result is [EamAssignmentOutcome.PIN_CREATED_NOT_ASSIGNED]
     * whether or not there were items to turn on.
     *
     * Each activation is dispatched independently so a single failure doesn't short-circuit
     * the remaining turn-ons.
     */
    private suspend fun assignDraft(
        pinCode: String,
        draft: EamAssignmentDraft?,
        isCreatePinFlow: Boolean,
    ): EamAssignmentOutcome? {
        if (draft == null || draft.isEmpty) return null

        return runCatchingNonCancellation {
            assignDraftOrThrow(
                pinCode = pinCode,
                draft = draft,
                isCreatePinFlow = isCreatePinFlow,
            )
        }.getOrElse {
            // Any error from the assignment step lands here and is reported as not assigned,
            // even when there is nothing to turn on.
            EamAssignmentOutcome.PIN_CREATED_NOT_ASSIGNED
        }
    }

    /**
     * Applies an [EamAssignmentDraft] like [assignDraft], except assignment failures are
     * thrown to the caller instead of being mapped to an outcome. Activation-only
     * failures still yield a partial [EamAssignmentOutcome].
     *
     * Throws if the assignment fails.
     */
    internal suspend fun assignDraftOrThrow(
        pinCode: String,
        draft: EamAssignmentDraft,
        isCreatePinFlow: Boolean,
    ): EamAssignmentOutcome? {
        if (draft.itemsToAssign.isNotEmpty()) {
            val action = PinAction(
                pinCode = pinCode,
                accountId = accountRepository.getId(),
                eamVendor = "TRK",
                equipmentList = draft.itemsToAssign.map { item ->
                    if (item.assign) item.equipment.toAssignAction() else item.equipment.toRemoveAction()
                },
            )
            // Throws on failure, so no activation is attempted unless the assignment call
            // succeeded.
            eamService.assignPinnedEquipment(action).getOrThrow()
        }

        // Returns null both when there is nothing to activate and, below, when every activation
        // succeeds.
        if (draft.itemsToTurnOnEam.isEmpty()) return null

        // Each call's failure is captured as a value instead of thrown, so one failing item does
        // not cancel the others. Successful items yield null.
        val activationFailures = draft.itemsToTurnOnEam.parallelMapLimited(PARALLELISM_LIMIT) { equipment ->
            eamService.updatePinnedEquipment(equipment.toActivateOnAction()).exceptionOrNull()
        }
        val failed = activationFailures.count { it != null }
        val total = draft.itemsToTurnOnEam.size

        // With 3 items to turn on, 0 failures gives null, 3 gives a NONE_TURNED_ON outcome, and 1
        // or 2 give a PARTIALLY_NOT_TURNED_ON outcome.
        return when {
            failed == 0 -> null
            failed == total -> if (isCreatePinFlow) {
                EamAssignmentOutcome.PIN_CREATED_ASSIGNED_NONE_TURNED_ON
            } else {
                EamAssignmentOutcome.ASSIGNED_NONE_TURNED_ON
            }
            else -> if (isCreatePinFlow) {
                EamAssignmentOutcome.PIN_CREATED_PARTIALLY_NOT_TURNED_ON
            } else {
                EamAssignmentOutcome.ASSIGNED_PARTIALLY_NOT_TURNED_ON
            }
        }
    }

    /**
     * Emits exactly one create-pin analytics event, chosen by whether equipment was selected
     * and whether any of it is to be turned on.
     */
    private fun notifyPinCreatedAnalytics(draft: EamAssignmentDraft?) {
        when {
            // A draft with items to turn on but nothing to assign still counts as "no equipment"
            // for this event.
            draft == null || draft.itemsToAssign.isEmpty() -> analytics.eam.newPinNoEq()
            draft.itemsToTurnOnEam.isNotEmpty() -> analytics.eam.newPinEqAndTurnOn()
            else -> analytics.eam.newPinEqSelected()
        }
    }

    // endregion

    private companion object {
        /**
         * Caps concurrent service calls in any single fan-out at 10.
         */
        const val PARALLELISM_LIMIT = 10
    }
}

/**
 * runCatching that lets coroutine cancellation through instead of turning it into a failure.
 */
internal inline fun <T> runCatchingNonCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

/**
 * One add or remove of [pinCode] on [equipment]; the call's failure is kept as a value.
 */
internal class EamPinOperation(private val pinCode: String, private val result: Result<*>) {
    fun displayData() = EamPinOperationResult(pinCode, result.exceptionOrNull())
}

internal suspend fun assignPinOperation(
    accountId: String,
    equipment: PinnedEquipment,
    eamService: EamService,
    pinCode: String,
    addPin: Boolean,
): EamPinOperation {
    val action = PinAction(
        pinCode = pinCode,
        accountId = accountId,
        eamVendor = "TRK",
        equipmentList = listOf(if (addPin) equipment.toAssignAction() else equipment.toRemoveAction()),
    )
    return EamPinOperation(pinCode, eamService.assignPinnedEquipment(action))
}
