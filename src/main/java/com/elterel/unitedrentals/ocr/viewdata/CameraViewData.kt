/*
 * Bundles the state and callbacks behind a camera text-recognition screen into one value. It holds
 * observable holders the UI reads: a StateFlow for the camera surface request, plus Compose
 * MutableState and SnapshotStateList for the text, region, size, scanning flag and result lists.
 * It also holds the lambdas the UI calls to bind the camera, accept text, pick photos or results,
 * and pause recognition.
 */
package com.elterel.unitedrentals.ocr.viewdata

import android.content.Context
import android.graphics.Rect
import androidx.camera.core.SurfaceRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.common.InputImage
import com.elterel.unitedrentals.urshared.ocr.entity.GroupedOcrScannedItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlinx.coroutines.flow.StateFlow

/**
 * The generated equals and hashCode also cover the lambda fields, which compare by reference.
 * bindToCamera suspends, so it must be called from a coroutine.
 */
data class CameraViewData(
    val surfaceRequest: StateFlow<SurfaceRequest?>,
    val recognizedText: MutableState<String>,
    val roiRect: MutableState<Rect?>,
    val cameraWidth: MutableState<Int?>,
    val cameraHeight: MutableState<Int?>,
    val bindToCamera: suspend (context: Context, lifecycleOwner: LifecycleOwner) -> Unit,
    val onAccept: (String) -> Unit,
    val onDone: () -> Unit,
    val onPhotoSelected: (InputImage) -> Unit,
    val onGalleryClicked: () -> Unit,
    val onHistoryClicked: () -> Unit,
    val scannedEquipments: SnapshotStateList<Transaction>,
    val isScanning: MutableState<Boolean>,
    val onScanResultSelect: (Transaction) -> Unit,
    val onScanHistorySelect: (Transaction) -> Unit,
    val pauseRecognition: (Boolean) -> Unit,
    val historicallyScannedEquipments: SnapshotStateList<GroupedOcrScannedItem>
)
