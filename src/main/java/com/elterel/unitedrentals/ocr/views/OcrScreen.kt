/*
 * Builds an OCR scanning screen: a camera preview with a dimmed overlay around a region of
 * interest, gallery and history buttons, and dialogs for failed reads and denied permissions.
 * OcrScreen collects the view model's found-event flow and dialog flags, then hands CameraViewData
 * to OcrMainView, which chooses between the live camera, a permission-denied view, and bottom
 * sheets for scan results and history. Several MutableState flags for open sheets and dialogs are
 * combined through derivedStateOf into one pause signal, which is passed to data.pauseRecognition
 * each time it changes. Gallery picks go through PhotoPicker, which chooses a permission by SDK
 * level, requests it, and falls back to a settings dialog. Camera binding starts in a
 * DisposableEffect keyed on the lifecycle owner and is handed to OcrScreenCameraDisposable
 * together with its scope, job and data.
 */
package com.elterel.unitedrentals.ocr.views

import android.Manifest
import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.camera.compose.CameraXViewfinder
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.mlkit.vision.common.InputImage
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.invoices.views.components.DialogWithTextField
import com.elterel.unitedrentals.invoices.views.components.YesNoDialog
import com.elterel.unitedrentals.ocr.viewdata.CameraViewData
import com.elterel.unitedrentals.ocr.viewdata.OcrRecognizedItem
import com.elterel.unitedrentals.ocr.viewmodel.OcrViewModel
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.extensions.openSettings
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * onFound is called only when an emission contains exactly one transaction. Any other count opens
 * the scan-results sheet instead.
 */
@Composable
internal fun OcrScreen(
    onBack: () -> Unit,
    onFound: (OcrRecognizedItem) -> Unit,
    viewModel: OcrViewModel = koinViewModel()
) {
    // Routes system back to the same onBack as the on-screen arrow, so both exits behave the same.
    BackHandler {
        onBack()
    }
    // Shared with FoundEventCollector and OcrMainView. When true, it opens the results sheet,
    // pauses recognition and makes OcrMainView skip the camera.
    val showScanResultsBottomSheet = remember { mutableStateOf(value = false) }
    // Keyed on Unit, so collection starts once when OcrScreen enters composition and is cancelled
    // when it leaves. collect suspends for as long as the flow runs.
    LaunchedEffect(Unit) {
        viewModel.equipmentFoundEvent.collect(
            FoundEventCollector(
                onFound,
                showScanResultsBottomSheet
            )
        )
    }
    // The dialog stays up while this flag is true. Each of its three actions clears it through
    // hideNoEquipmentsFoundDialog.
    val showNoEquipmentsFound by viewModel.showNoEquipmentsFoundEvent.collectAsState()
    val noEquipmentsVisibleState = remember { mutableStateOf(value = false) }
    if (showNoEquipmentsFound) {
        // "Enter manually" raises noEquipmentsVisibleState before hiding this dialog, so at least
        // one of the two flags behind shouldPauseRecognition is true at every point and
        // recognition is not resumed between the two dialogs.
        YesNoDialog(
            firstAction = {
                noEquipmentsVisibleState.value = true
                viewModel.hideNoEquipmentsFoundDialog()
            },
            secondAction = { viewModel.hideNoEquipmentsFoundDialog() },
            dismissAction = { viewModel.hideNoEquipmentsFoundDialog() },
            firstText = stringResource(R.string.enter_manually),
            secondText = stringResource(R.string.try_again),
            title = stringResource(R.string.ocr_unable_to_read_alert_title),
            message = stringResource(R.string.ocr_unable_to_read_alert_message),
        )
    }
    // Submit passes the typed text to handleManuallyEnteredId and then closes the dialog. Cancel
    // and dismiss only close it.
    if (noEquipmentsVisibleState.value) {
        DialogWithTextField(title = stringResource(R.string.ocr_manually_alert_title),
            searchHintText = stringResource(R.string.equipment_id),
            submitAction = {
                viewModel.handleManuallyEnteredId(it)
                noEquipmentsVisibleState.value = false
            },
            dismissAction = {
                noEquipmentsVisibleState.value = false
            },
            cancelAction = { noEquipmentsVisibleState.value = false })
    }
    // Reads both dialog flags as State, so no remember keys are needed. For example, the failure
    // dialog shown gives true; tapping "Try again" clears both flags, giving false, and
    // OcrMainView resumes recognition.
    val shouldPauseRecognition =
        remember { derivedStateOf { showNoEquipmentsFound || noEquipmentsVisibleState.value } }
    // Remembered so the same host state reaches ShowErrorSnackBar and the AlertSnackBar placed in
    // the scaffold's snackbar slot.
    val scaffoldState = remember { SnackbarHostState() }
    // Reading .value during composition makes each new error recompose this screen.
    val errorViewData = viewModel.error.collectAsState().value
    ShowErrorSnackBar(
        snackbarHostState = scaffoldState,
        error = errorViewData,
        onDismiss = { viewModel.onDismissError() }
    )
    UrScaffold(topBar = {},
        bottomBar = {},
        snackbarHost = {
            AlertSnackBar(hostState = scaffoldState)
        },
        content = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues = paddingValues)) {
                // Passes the shouldPauseRecognition State object itself, not its current value, so
                // OcrMainView's derived state tracks it directly.
                OcrMainView(
                    data = viewModel.getCameraViewData(),
                    onBack = onBack,
                    shouldPauseRecognition = shouldPauseRecognition,
                    showScanResultsBottomSheet = showScanResultsBottomSheet
                )
            }
        })
}

/**
 * Adapts each emission of matching transactions into either a navigation callback or opening the
 * results sheet.
 */
private class FoundEventCollector(
    private val onFound: (OcrRecognizedItem) -> Unit,
    private val showScanResultsBottomSheet: MutableState<Boolean>
) : FlowCollector<List<Transaction>> {

    override suspend fun emit(value: List<Transaction>) {
        // singleOrNull is null both for an empty list and for several matches. So 0 or 3
        // transactions open the sheet, and exactly 1 goes to onFound.
        val transaction = value.singleOrNull()
        if (transaction == null) {
            showScanResultsBottomSheet.value = true
        } else {
            // Requires the single match to have a non-null equipmentId; the !! throws otherwise.
            onFound(OcrRecognizedItem(transaction.equipmentId!!, transaction.id))
        }
    }

}

/**
 * Owns the gallery, history and picker flags, derives the recognition pause from them, and decides
 * whether the camera is shown at all.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun OcrMainView(
    modifier: Modifier = Modifier,
    data: CameraViewData,
    onBack: () -> Unit,
    shouldPauseRecognition: State<Boolean>,
    showScanResultsBottomSheet: MutableState<Boolean>
) {
    // showPicker is a pending request to open the gallery, consumed by PhotoPicker.
    // wasDialogLaunched marks a system prompt started from the rationale path.
    // galleryPermissionDialogIsVisible is raised while the settings dialog shows. showHistory
    // drives the history sheet.
    val showPicker = remember { mutableStateOf(false) }
    val wasDialogLaunched = remember { mutableStateOf(false) }
    val galleryPermissionDialogIsVisible = remember { mutableStateOf(false) }
    val showHistory = remember { mutableStateOf(false) }

    val context = LocalContext.current
    // The permission status is observable, so granting camera access recomposes this view and
    // switches it to the camera.
    val cameraPermissionState = rememberPermissionState(Manifest.permission.CAMERA)

    val onSettingsClicked = { context.openSettings() }
    // Sets isScanning before handing over the image, then opens the results sheet. Opening the
    // sheet also pauses recognition and removes the camera.
    val onImageSelected: (InputImage) -> Unit = {
        data.isScanning.value = true
        data.onPhotoSelected.invoke(it)
        showScanResultsBottomSheet.value = true
    }
    val openHistory = {
        showHistory.value = true
        data.onHistoryClicked.invoke()
    }
    // Clears wasDialogLaunched so each gallery attempt starts without state left over from an
    // earlier denial.
    val openGallery = {
        showPicker.value = true
        wasDialogLaunched.value = false
        data.onGalleryClicked.invoke()

    }
    // True while any dialog, the history sheet or the results sheet is open. All inputs are State
    // reads, so the unkeyed remember stays current.
    val recognitionPaused = remember {
        derivedStateOf {
            shouldPauseRecognition.value ||
                    galleryPermissionDialogIsVisible.value ||
                    showHistory.value ||
                    showScanResultsBottomSheet.value
        }
    }
    // Keyed on the boolean, so pauseRecognition runs only on transitions. For example, false→true
    // calls it with true once, and further recompositions with the same value do nothing.
    LaunchedEffect(recognitionPaused.value) {
        data.pauseRecognition.invoke(recognitionPaused.value)
    }
    // Both sheets and the picker are composed before the early return, so they stay active while
    // the camera is hidden.
    OcrScanResultsBottomSheet(
        showBottomSheet = showScanResultsBottomSheet,
        equipments = data.scannedEquipments,
        onSelectItem = data.onScanResultSelect,
        isScanning = data.isScanning
    )
    OcrScanHistoryBottomSheet(
        showBottomSheet = showHistory,
        equipments = data.historicallyScannedEquipments,
        onSelectItem = data.onScanHistorySelect,
        isLoading = data.isScanning
    )
    PhotoPicker(
        showPicker,
        wasDialogLaunched,
        galleryPermissionDialogIsVisible,
        onSettingsClicked,
        onImageSelected
    )

    // The camera view is not shown while scan results are open.
    if (showScanResultsBottomSheet.value) {
        // Returning removes CameraViewContent from composition, which disposes its
        // DisposableEffect while results are shown.
        return
    }
    // Without the permission, CameraNoPermissionView requests it itself and still offers the
    // gallery and history.
    if (cameraPermissionState.status.isGranted) {
        CameraViewContent(
            modifier = modifier,
            data = data,
            onBack = onBack,
            onGalleryClicked = openGallery,
            onHistoryClicked = openHistory
        )
    } else {
        CameraNoPermissionView(
            state = cameraPermissionState,
            onBack = onBack,
            onGalleryClicked = openGallery,
            onHistoryClicked = openHistory,
            onSettingsClicked = onSettingsClicked
        )
    }
}

/**
 * Chooses the gallery permission by SDK level. For example, SDK 35 gives
 * READ_MEDIA_VISUAL_USER_SELECTED, SDK 33 gives READ_MEDIA_IMAGES, and SDK 30 gives
 * READ_EXTERNAL_STORAGE.
 */
private fun getImagePermissionName(): String = if (Build.VERSION.SDK_INT >= 34) {
    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
} else if (Build.VERSION.SDK_INT >= 33) {
    Manifest.permission.READ_MEDIA_IMAGES
} else {
    Manifest.permission.READ_EXTERNAL_STORAGE
}

/**
 * Acts on showPicker during composition: it launches the system picker, requests the permission
 * once, or hands off to the denial flow.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PhotoPicker(
    showPicker: MutableState<Boolean>,
    wasDialogLaunched: MutableState<Boolean>,
    galleryPermissionDialogIsVisible: MutableState<Boolean>,
    onSettingsClicked: () -> Unit,
    onImageSelected: (InputImage) -> Unit
) {
    // Becomes true only after a permission result arrives. It lives as long as this composable
    // stays in composition.
    val permissionRequested = remember { mutableStateOf(false) }
    // A denial clears showPicker and wasDialogLaunched, which ends the current gallery attempt.
    val galleryPermissionState = rememberPermissionState(getImagePermissionName()) { granted ->
        permissionRequested.value = true
        if (!granted) {
            showPicker.value = false
            wasDialogLaunched.value = false
        }
    }
    val selectedImageUri = remember { mutableStateOf<Uri?>(null) }
    val context = LocalContext.current
    // A null uri means the user backed out. Nothing changes then, because showPicker was already
    // cleared when the picker launched.
    val photoPicker =
        rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                selectedImageUri.value = uri
                val image = InputImage.fromFilePath(context, uri)
                onImageSelected(image)
                showPicker.value = false
            }
        }
    if (showPicker.value) {
        val permissionGranted = galleryPermissionState.status.isGranted
        // True below SDK 34. From SDK 34 up, the picker launches whether or not the permission is
        // granted.
        val visualPickerDisabled =
            getImagePermissionName() != Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
        if (permissionGranted || !visualPickerDisabled) {
            // Clearing showPicker right after launch keeps the next recomposition from launching
            // the picker again.
            photoPicker.launch(PickVisualMediaRequest(ImageOnly))
            showPicker.value = false
        } else if (!permissionRequested.value) {
            // No request has been made on this screen yet, so the rationale flag cannot tell a
            // first request from a permanent denial.
            LaunchedEffect(Unit) {
                // The request runs in an effect because it must not start during composition.
                // Keyed on Unit, it fires once while this branch stays composed.
                galleryPermissionState.launchPermissionRequest()
            }
        } else {
            // Reached after a request has completed and the permission is still missing.
            PhotoPickerNoPermission(
                galleryPermissionState = galleryPermissionState,
                showPicker = showPicker,
                wasDialogLaunched = wasDialogLaunched,
                galleryPermissionDialogIsVisible = galleryPermissionDialogIsVisible,
                onSettingsClicked = onSettingsClicked,
            ) {
                // dismissFun drops the pending pick and lowers the dialog flag, which lets
                // recognition resume.
                showPicker.value = false
                galleryPermissionDialogIsVisible.value = false
            }
        }
    }
}

/**
 * Separates a denial the system will still prompt for from one that only Settings can reverse.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PhotoPickerNoPermission(
    galleryPermissionState: PermissionState,
    showPicker: MutableState<Boolean>,
    wasDialogLaunched: MutableState<Boolean>,
    galleryPermissionDialogIsVisible: MutableState<Boolean>,
    onSettingsClicked: () -> Unit,
    dismissFun: () -> Unit,
) {
    // When a rationale is due, the prompt is shown again and wasDialogLaunched records that it
    // came from this path.
    if (galleryPermissionState.status.shouldShowRationale) {
        LaunchedEffect(Unit) {
            wasDialogLaunched.value = true
            galleryPermissionState.launchPermissionRequest()
        }
    } else {
        // Ends the attempt quietly after a prompt launched from the rationale path, instead of
        // showing the settings dialog as well.
        if (wasDialogLaunched.value) {
            showPicker.value = false
            wasDialogLaunched.value = false
        } else {
            // Set during composition so recognition pauses while the dialog shows. dismissFun
            // clears the flag on every exit.
            galleryPermissionDialogIsVisible.value = true
            YesNoDialog(firstAction = {
                onSettingsClicked()
                dismissFun()
            },
                secondAction = { dismissFun() },
                dismissAction = { dismissFun() },
                firstText = stringResource(R.string.ocr_permission_denied_button_title),
                secondText = stringResource(R.string.cancel),
                title = "",
                message = stringResource(R.string.access_photo_library_title))
        }
    }
}

/**
 * Emits the content Box and the controls Column into the caller's layout. Inside OcrScreen's Box
 * the controls are drawn over the content.
 */
@Composable
private fun BaseOcrButtonsView(
    onBack: () -> Unit,
    onGalleryClicked: () -> Unit,
    onHistoryClicked: () -> Unit,
    content: @Composable () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        content()
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Row {
            UrIconButton(
                modifier = Modifier
                    .padding(start = spacing.medium)
                    .padding(top = spacing.extraLarge),
                onClick = onBack
            ) {
                Icon(
                    painter = rememberVectorPainter(Icons.AutoMirrored.Filled.ArrowBack),
                    contentDescription = null
                )
            }
        }
        // The empty weighted column takes the remaining height, which pushes the button row to the
        // bottom edge.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
        }
        // SpaceBetween puts the gallery button at the left edge and the history button at the
        // right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.End),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            UrIconButton(
                modifier = Modifier
                    .padding(start = spacing.default)
                    .padding(bottom = spacing.doubleLarge)
                    .size(56.dp)
                    .background(
                        color = themeColor.tertiaryContainer.copy(alpha = 0.5f),
                        shape = CircleShape
                    ),
                onClick = onGalleryClicked
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.gallery),
                    contentDescription = "content"
                )
            }
            UrIconButton(
                modifier = Modifier
                    .padding(end = spacing.default)
                    .padding(bottom = spacing.doubleLarge)
                    .size(56.dp)
                    .background(
                        color = themeColor.tertiaryContainer.copy(alpha = 0.5f),
                        shape = CircleShape
                    ),
                onClick = onHistoryClicked
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.history),
                    contentDescription = "history"
                )
            }
        }
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun CameraNoPermissionView(
    state: PermissionState,
    onBack: () -> Unit,
    onGalleryClicked: () -> Unit,
    onHistoryClicked: () -> Unit,
    onSettingsClicked: () -> Unit
) {
    // Keyed on the permission state, so the request fires when this view is first composed. Once
    // access is granted, OcrMainView switches to CameraViewContent.
    LaunchedEffect(state) {
        state.launchPermissionRequest()
    }
    BaseOcrButtonsView(onBack, onGalleryClicked, onHistoryClicked) {
        CameraDisabledView(
            onSettingsClicked = onSettingsClicked
        )
    }
}

@SuppressLint("UnsafeOptInUsageError")
@Composable
private fun CameraDisabledView(onSettingsClicked: () -> Unit) {
    // The top padding of 104.dp places the denial message below the back button row that
    // BaseOcrButtonsView draws on top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.tertiary)
            .padding(spacing.default)
            .padding(top = 104.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            modifier = Modifier
                .padding(spacing.default)
                .height(164.dp)
                .width(146.dp),
            painter = painterResource(id = R.mipmap.cameradenied),
            alignment = Alignment.Center,
            contentDescription = null
        )
        PrometoTitle(
            text = stringResource(id = R.string.please_enable_camera),
            color = themeColor.onTertiary,
            modifier = Modifier.padding(bottom = spacing.default),
        )
        UrText(
            text = stringResource(R.string.ocr_permission_denied_info_message),
            style = themeTypo.bodyLarge.medium(),
            color = themeColor.onTertiary,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(
                bottom = spacing.default
            ),
        )
        UrOutlinedButton(
            text = stringResource(
                id = R.string.ocr_permission_denied_button_title
            ), onClick = { onSettingsClicked() },
            contentPadding = urButtonContentPadding,
            modifier = Modifier.size(width = 128.dp, height = 32.dp),
            customColor = themeColor.onTertiary,
            border = BorderStroke(2.dp, themeColor.onTertiary)
        )
    }
}

/**
 * Binds the camera while composed and shows the viewfinder under the region overlay once a surface
 * request exists.
 */
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun CameraViewContent(
    modifier: Modifier = Modifier,
    data: CameraViewData,
    onBack: () -> Unit,
    onGalleryClicked: () -> Unit,
    onHistoryClicked: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Null until the camera supplies a surface. Until then only the overlay buttons are drawn.
    val surfaceRequest by data.surfaceRequest.collectAsState()
    val context = LocalContext.current
    // A new scope and binding job are created for each lifecycle owner. The coroutine runs on
    // Main, and the scope, job and data go to OcrScreenCameraDisposable for teardown when the
    // effect is disposed.
    DisposableEffect(lifecycleOwner) {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        val job = coroutineScope.launch {
            bindCameraToLifecycle(data, context, lifecycleOwner)
        }
        OcrScreenCameraDisposable(coroutineScope, job, data)
    }
    BaseOcrButtonsView(
        onBack,
        onGalleryClicked,
        onHistoryClicked
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            surfaceRequest?.let { request ->
                Box(modifier = Modifier) {
                    CameraXViewfinder(
                        surfaceRequest = request,
                        modifier = modifier
                    )
                    // Drawn in the same Box as the viewfinder, so the overlay lines up with the
                    // preview.
                    ShowRoiRectangle(data)
                }
            }
        }
    }
}

/**
 * Dims the whole preview except a rounded hole at the region of interest. Camera-pixel coordinates
 * are scaled to the canvas.
 */
@Composable
private fun ShowRoiRectangle(data: CameraViewData) {
    // Nothing is drawn until roiRect has a value.
    data.roiRect.value?.let { rect ->
        val density = LocalDensity.current
        Box(modifier = Modifier
            .fillMaxSize()
            // An alpha below 1 renders into an offscreen layer, so BlendMode.Clear cuts through the overlay.
            .graphicsLayer { alpha = 0.99f }
            .drawWithContent {
                // Maps camera pixels to canvas pixels; a null dimension falls back to 1. For
                // example, a 1080 px wide canvas over a 1280 px camera gives scaleX 0.84375, so
                // rect.left 200 becomes roiX 168.75.
                val scaleX = size.width / (data.cameraWidth.value ?: 1)
                val scaleY = size.height / (data.cameraHeight.value ?: 1)
                val roiX = rect.left * scaleX
                val roiY = rect.top * scaleY
                val roiWidth = rect.width() * scaleX
                val roiHeight = rect.height() * scaleY
                // The full-size dim layer is drawn first so the Clear draw below can cut the hole
                // out of it.
                drawRect(
                    color = Color.Black.copy(alpha = 0.6f),
                    size = size
                )
                // Converts to dp with LocalDensity and back to px with the draw scope's density.
                // When the two densities match, x equals roiX.
                val x = with(density) { roiX.toDp() }.toPx()
                val y = with(density) { roiY.toDp() }.toPx()
                val w = with(density) { roiWidth.toDp() }.toPx()
                val h = with(density) { roiHeight.toDp() }.toPx()
                val offset = Offset(x, y)
                // Shadows DrawScope.size for the rest of this block. The dim rect above used the
                // canvas size; everything below uses the region size.
                val size = Size(w, h)
                val corner = 12.dp.toPx()
                // BlendMode.Clear zeroes the covered pixels, so the transparent color has no
                // effect.
                drawRoundRect(
                    color = Color.Transparent,
                    topLeft = offset,
                    cornerRadius = CornerRadius(corner),
                    size = size,
                    blendMode = BlendMode.Clear
                )
                val strokeWidth = 2.dp.toPx()
                // Uses the same rectangle and 12.dp corner as the cleared hole, so the white
                // stroke traces its edge.
                val roundRect = RoundRect(
                    left = offset.x,
                    top = offset.y,
                    right = offset.x + size.width,
                    bottom = offset.y + size.height,
                    cornerRadius = CornerRadius(12.dp.toPx())
                )
                drawOutline(
                    outline = Outline.Rounded(roundRect),
                    color = Color.White,
                    style = Stroke(width = strokeWidth)
                )
            })
        BoxWithConstraints(
            modifier = Modifier
                .padding(horizontal = spacing.large)
        ) {
            // Dividing the Dp maxHeight by the camera height gives dp per camera pixel. For
            // example, 800.dp over 1600 px is 0.5, so rect.top 600 plus height 200 puts the
            // message 400.dp from the top, just under the region.
            val scaleY = maxHeight / (data.cameraHeight.value ?: 1)
            val padding = (rect.top + rect.height()) * scaleY.value
            UrText(
                text = stringResource(R.string.ocr_camera_frame_scan_message),
                style = themeTypo.bodyLarge.medium(),
                color = themeColor.onTertiary,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = padding.dp)
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(spacing.default)
            )
        }
    }
}
