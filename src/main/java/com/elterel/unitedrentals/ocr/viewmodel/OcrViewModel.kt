/*
 * Recognizes equipment ids in live camera frames, picked photos or typed input and matches them
 * against the rental transactions that the equipment bus delivers. Camera frames pass through
 * setRegionOfInterest, the pause flags and imageAnalyzer into onRecognized, which accepts a text
 * only after two equal results in a row; accepted ids go through onAccept and onItemFound, which
 * save the scan and emit equipmentFoundEvent. bindToCamera must run before frames arrive, because
 * it creates the executors that the analyzer and the pause timer use. onDone shuts those executors
 * down, resets the camera state and clears the bus subscription, and onCleared calls it too.
 */
package com.elterel.unitedrentals.ocr.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.media.Image
import androidx.annotation.Keep
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.SurfaceRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.common.InputImage
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.equipment.EquipmentState
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.ocr.helpers.ImageAnalysisWrapper
import com.elterel.unitedrentals.ocr.helpers.ImageAnalyzer
import com.elterel.unitedrentals.ocr.helpers.ProcessCameraProviderHelper
import com.elterel.unitedrentals.ocr.model.OcrModel
import com.elterel.unitedrentals.ocr.viewdata.CameraViewData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Equipment OCR ViewModel
 */

@Keep
@Suppress("TooManyFunctions")
internal class OcrViewModel(
    internal val imageAnalyzer: ImageAnalyzer,
    private val equipmentBus: EquipmentBus,
    private val textProvider: ErrorTextProvider,
    private val crashReportService: CrashReportService,
    private val processCameraProviderHelper: ProcessCameraProviderHelper,
    internal val model: OcrModel,
    private val analytics: Analytics
) : ViewModel() {

    /**
     * Runs every analyzer callback; bindToCamera replaces it and onDone nulls it, and
     * createImageAnalysis dereferences it with !!, so that method must not run before it is set.
     */
    private var cameraExecutor: ExecutorService? = null
    private var scheduledExecutor: ScheduledExecutorService? = null
    /**
     * Stays null until the bus first emits; it holds every transaction type, and the filters below
     * keep only RENTAL ones.
     */
    private var transactions: List<Transaction>? = null
    val surfaceRequest: StateFlow<SurfaceRequest?> =
        processCameraProviderHelper.surfaceRequest

    val recognizedText: MutableState<String> = mutableStateOf("")
    private val equipmentList = SnapshotStateList<Transaction>()
    private val historicallyScannedEquipmentList = SnapshotStateList<GroupedOcrScannedItem>()
    private val isScanning = mutableStateOf(false)

    /**
     * Length in milliseconds of the break that shortBreakInRecognition schedules after an
     * unconfirmed detection.
     */
    private var pauseDuration: Long = 300

    @Volatile
    private var isPaused = false
    /**
     * Set only by pauseRecognition, and it stops resumeAfterBreak from clearing isPaused while the
     * user holds the pause.
     */
    private var isPausedByUser = false
    val roiRect: MutableState<android.graphics.Rect?> = mutableStateOf(null)
    val cameraWidth: MutableState<Int?> = mutableStateOf(null)
    val cameraHeight: MutableState<Int?> = mutableStateOf(null)

    private var disposable = CompositeDisposable()

    /**
     * The last text that has not yet been confirmed; an empty value means none is pending.
     */
    private var previousDetection = ""

    private val _error = MutableStateFlow<ReportableErrorViewData?>(null)
    val error: StateFlow<ReportableErrorViewData?> = _error.asStateFlow()

    /**
     * No replay or buffer, so an emission made while nothing collects is dropped.
     */
    private val _equipmentFoundEvent = MutableSharedFlow<List<Transaction>>()
    val equipmentFoundEvent: SharedFlow<List<Transaction>> = _equipmentFoundEvent.asSharedFlow()

    /**
     * A state flag rather than an event: it stays true until hideNoEquipmentsFoundDialog resets
     * it.
     */
    private val _showNoEquipmentsFoundEvent = MutableStateFlow(false)
    val showNoEquipmentsFoundEvent: StateFlow<Boolean> = _showNoEquipmentsFoundEvent.asStateFlow()

    init {
        analytics.ocr.scannerOpened()
        subscribeToLoadEquipment()
    }

    /**
     * The region is computed only while roiRect is null, so once per session until onDone nulls
     * it. At 90 or 270 degrees the sides swap: a 640x480 frame gives cameraWidth 480, cameraHeight
     * 640 and Rect(32, 130, 448, 270).
     */
    private fun setRegionOfInterest(image: Image, rotationDegrees: Int) {
        if (roiRect.value == null) {
            cameraWidth.value =
                if (rotationDegrees == 90 || rotationDegrees == 270) image.height else image.width
            cameraHeight.value =
                if (rotationDegrees == 90 || rotationDegrees == 270) image.width else image.height
            val width = cameraWidth.value!!
            roiRect.value = android.graphics.Rect(32, 130, width - 32, 270)
        }
    }

    /**
     * Does nothing if a pause is already active, so at most one resume is scheduled through this
     * path; with no scheduledExecutor, isPaused stays true.
     */
    private fun shortBreakInRecognition() {
        if (!isPaused) {
            isPaused = true
            // A pending resume leaves isPaused set if pauseRecognition(true) was called after it
            // was scheduled.
            scheduledExecutor?.schedule({ resumeAfterBreak() }, pauseDuration, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Synchronized with pauseRecognition, so the isPausedByUser check and the write to isPaused
     * cannot interleave with a user pause or resume.
     */
    @Synchronized
    private fun resumeAfterBreak() {
        if (!isPausedByUser) {
            isPaused = false
        }
    }

    private fun createImageAnalysis(): ImageAnalysisWrapper {
        val builder = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so only the newest
        // frame waits.
        return ImageAnalysisWrapper(builder.build().also {
            it.setAnalyzer(cameraExecutor!!) { imageProxy ->
                if (imageProxy.image != null) {
                    setRegionOfInterest(
                        imageProxy.image!!,
                        imageProxy.imageInfo.rotationDegrees
                    )
                }
                // A paused frame must be closed here, because CameraX delivers no new frame until
                // the current one is closed.
                if (isPaused) {
                    imageProxy.close()
                    return@setAnalyzer
                }
                imageAnalyzer.analyze(
                    imageProxy = imageProxy,
                    useRoiRect = true,
                    roiRect = roiRect.value
                ) { text ->
                    onRecognized(text)
                }
            }
        })
    }

    /**
     * A text counts only when two results in a row agree: "A1", "B2", "B2" accepts "B2". Clearing
     * previousDetection after acceptance means a third "B2" starts a new pair, and each mismatch
     * triggers a short break.
     */
    private fun onRecognized(text: String) {
        if (previousDetection == text) {
            previousDetection = ""
            recognizedText.value = text
            onAccept(text)
        } else {
            previousDetection = text
            recognizedText.value = ""
            shortBreakInRecognition()
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    suspend fun bindToCamera(
        appContext: Context,
        lifecycleOwner: LifecycleOwner
    ) {
        // Old executors are shut down before new ones are made, so repeated binds do not keep idle
        // threads; any failure, binding included, surfaces through setError.
        try {
            cameraExecutor?.shutdown()
            scheduledExecutor?.shutdown()
            cameraExecutor = Executors.newSingleThreadExecutor()
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor()

            val imageAnalysisWrapper = createImageAnalysis()

            processCameraProviderHelper.bindToLifecycle(appContext, lifecycleOwner, imageAnalysisWrapper)
        } catch (exc: Exception) {
            setError(exc)
        }
    }

    /**
     * Hands the UI the observable state and function references, so the screen shares this
     * instance's lists and flags rather than copies.
     */
    fun getCameraViewData() = CameraViewData(
        surfaceRequest = surfaceRequest,
        recognizedText = recognizedText,
        roiRect = roiRect,
        cameraWidth = cameraWidth,
        cameraHeight = cameraHeight,
        bindToCamera = ::bindToCamera,
        onAccept = ::onAccept,
        onDone = ::onDone,
        onPhotoSelected = ::onPhotoSelected,
        onGalleryClicked = ::onGalleryClicked,
        onHistoryClicked = ::onHistoryClicked,
        scannedEquipments = equipmentList,
        isScanning = isScanning,
        onScanResultSelect = ::onScanResultSelect,
        onScanHistorySelect = ::onScanHistorySelect,
        pauseRecognition = ::pauseRecognition,
        historicallyScannedEquipments = historicallyScannedEquipmentList
    )

    /** onAccept() reports the matching rental transactions for a recognized equipment id **/

    internal fun onAccept(text: String) {
        // The contains check is case-sensitive, but filterOcrTransactions ignores case, so the
        // text must already match an id exactly before the looser filter runs.
        if (mapTransactions(transactions).contains(text)) {
            transactions?.let { transaction ->
                val filteredOcrTransaction = transaction.filterOcrTransactions(listOf(text))

                filteredOcrTransaction?.let { it -> onItemFound(it) }
            }
        }
    }

    /**
     * Every state other than Success empties transactions and clears the analyzer's targets, so no
     * stale ids match while loading or after an error.
     */
    private fun subscribeToLoadEquipment() {
        disposable.add(
            equipmentBus.subscribe {
                when (it) {
                    is EquipmentState.Error -> {
                        transactions = emptyList()
                        imageAnalyzer.setTextsToFind(null)
                    }

                    is EquipmentState.Loading -> {
                        transactions = emptyList()
                        imageAnalyzer.setTextsToFind(null)
                    }

                    is EquipmentState.Success -> {
                        transactions = it.transactions
                        imageAnalyzer.setTextsToFind(mapTransactions(it.transactions))
                    }

                    EquipmentState.NoLinkedAccountFound -> {
                        transactions = emptyList()
                        imageAnalyzer.setTextsToFind(null)
                    }
                }
            }
        )
    }

    /**
     * Distinct ids of rental transactions; a null equipmentId becomes an empty string. Null input
     * gives an empty list. Example: rentals with ids X, X and null give ["X", ""].
     */
    private fun mapTransactions(transactions: List<Transaction>?): List<String> {
        return transactions
            ?.filter { transaction -> transaction.transType == TransactionType.RENTAL }
            ?.map { transaction -> transaction.equipmentId ?: "" }
            ?.distinct()
            ?: emptyList()
    }

    /**
     * Returns every pause flag, the detection state and the region to their initial values, so a
     * later bind starts fresh; any exception during teardown is swallowed.
     */
    fun onDone() {
        try {
            isPausedByUser = false
            isPaused = false
            recognizedText.value = ""
            previousDetection = ""
            roiRect.value = null
            cameraWidth.value = null
            cameraHeight.value = null
            processCameraProviderHelper.reset()
            cameraExecutor?.shutdown()
            cameraExecutor = null
            scheduledExecutor?.shutdown()
            scheduledExecutor = null

            disposable.clear()
        } catch (ignore: Exception) {
            // ignore it
        }
    }

    internal fun onGalleryClicked() {
        analytics.ocr.cameraRollOpened()
    }

    /**
     * The list is cleared before analysis so results from an earlier photo never mix with this
     * one, and isScanning drives the progress state until the callback finishes.
     */
    internal fun onPhotoSelected(image: InputImage) {
        isScanning.value = true
        equipmentList.clear()

        try {
            imageAnalyzer.analyzeFile(
                image = image
            ) { result ->
                transactions?.let { transactionList ->
                    transactionList.filterOcrTransactions(result)?.let { filteredTransactionList ->
                        equipmentList.addAll(filteredTransactionList)
                    }
                }
                isScanning.value = false

                if (equipmentList.isEmpty()) {
                    analytics.ocr.scanFailed()

                    showNoEquipmentsFoundDialog()
                } else {
                    // The !! holds because filterOcrTransactions matches only transactions whose
                    // equipmentId equals a non-null string, so no matched entry has a null id.
                    val ids = equipmentList.map { it.equipmentId!! }
                    viewModelScope.launch {
                        model.saveScanResult(ids)
                    }
                }
            }
        } catch (e: Throwable) {
            // Catches only errors thrown while the call itself runs; errors raised later inside
            // the callback are not caught here.
            isScanning.value = false
            setError(e)
        }
    }

    /**
     * While transactions is null or nothing matches, the result is null or empty and the
     * no-equipment dialog opens instead.
     */
    fun handleManuallyEnteredId(equipmentId: String) {
        analytics.ocr.manualIdSubmitted(equipmentId)
        val filteredOcrTransaction = transactions?.let { it.filterOcrTransactions(listOf(equipmentId)) }
        if (filteredOcrTransaction.isNullOrEmpty()) {
            analytics.ocr.scanFailed()

            showNoEquipmentsFoundDialog()
        } else {
            onItemFound(filteredOcrTransaction)
        }
    }

    /**
     * The history list is emptied first and refilled only on success; a failure reports through
     * setError and leaves the list empty.
     */
    internal fun onHistoryClicked() {
        analytics.ocr.historyOpened()

        isScanning.value = true
        historicallyScannedEquipmentList.clear()
        viewModelScope.launch {
            val result = model.getScanHistory()
            isScanning.value = false
            if (result.isSuccess) {
                historicallyScannedEquipmentList.addAll(result.getOrNull() ?: emptyList())
            } else {
                result.exceptionOrNull()?.let { setError(it) }
            }
        }
    }

    /**
     * The scan is saved before the event is emitted; one match ends the session through onDone,
     * while several are placed in equipmentList so the user can pick one.
     */
    private fun onItemFound(transactions: List<Transaction>) {
        if (transactions.isEmpty()) {
            return
        }
        viewModelScope.launch {
            analytics.ocr.scanSucceeded(transactions.first().equipmentId!!)
            model.saveScanResult(transactions.map { it.equipmentId!! })
            _equipmentFoundEvent.emit(transactions)
            if (transactions.size == 1) {
                onDone()
            } else {
                equipmentList.clear()
                equipmentList.addAll(transactions)
            }
        }
    }

    /**
     * onDone runs right after the launch and does not wait for the emission to finish.
     */
    private fun onItemSelected(transaction: Transaction) {
        viewModelScope.launch {
            _equipmentFoundEvent.emit(listOf(transaction))
        }
        onDone()
    }

    internal fun onScanHistorySelect(transaction: Transaction) {
        analytics.ocr.historySelectionSucceeded(transaction.equipmentId ?: "")

        onItemSelected(transaction)
    }

    internal fun onScanResultSelect(transaction: Transaction) {
        analytics.ocr.cameraRollSelectionSucceeded(transaction.equipmentId ?: "")

        onItemSelected(transaction)
    }

    /**
     * Sets both flags together, so a user pause blocks frames at once, and a user resume also
     * lifts any running short break.
     */
    @Synchronized
    internal fun pauseRecognition(value: Boolean) {
        isPausedByUser = value
        isPaused = value
    }

    /**
     * Reuses onDone so the executors and the bus subscription are released when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        onDone()
        super.onCleared()
    }

    fun showNoEquipmentsFoundDialog() {
        _showNoEquipmentsFoundEvent.value = true
    }

    fun hideNoEquipmentsFoundDialog() {
        _showNoEquipmentsFoundEvent.value = false
    }

    /**
     * Cancellations are not shown to the user; on the JVM, kotlinx.coroutines
     * CancellationException is this same type, so cancelled coroutines are skipped as well.
     */
    private fun setError(error: Throwable) {
        if (error is CancellationException) {
            return
        }
        crashReportService.logException(error)
        _error.value = ReportableErrorViewData(
            message = textProvider.somethingWentWrongText,
            actionLabel = textProvider.gotItLabel(),
            isReportable = true
        )
    }

    fun onDismissError() {
        _error.value = null
    }
}

/**
 * Keeps rental transactions whose id equals any given id, ignoring case: given ["ab1"], a rental
 * with id "AB1" matches, while one with a null id never does.
 */
internal fun List<Transaction>.filterOcrTransactions(
    equipmentIds: List<String>,
): List<Transaction> {
    return this.filter { transaction ->
        transaction.transType == TransactionType.RENTAL &&
            equipmentIds.any { equipmentId ->
                equipmentId.equals(transaction.equipmentId, ignoreCase = true)
            }
    }
}
