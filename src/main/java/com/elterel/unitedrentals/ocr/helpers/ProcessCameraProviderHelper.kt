/*
 * Binds the device's back camera to a lifecycle with a preview and an image-analysis use case, and
 * publishes the preview's surface requests through a state flow that a UI can render.
 * bindToLifecycle never returns normally: it suspends until its coroutine is cancelled, then
 * unbinds everything. reset sets the published request back to null.
 */
package com.elterel.unitedrentals.ocr.helpers

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProcessCameraProviderHelper() {
    private val _surfaceRequest = MutableStateFlow<SurfaceRequest?>(null)
    val surfaceRequest: StateFlow<SurfaceRequest?> = _surfaceRequest

    private val cameraPreviewUseCase = Preview.Builder().build().apply {
        setSurfaceProvider { newSurfaceRequest ->
            _surfaceRequest.value = newSurfaceRequest
        }
    }

    suspend fun bindToLifecycle(
        appContext: Context,
        lifecycleOwner: LifecycleOwner,
        imageAnalysisWrapper: ImageAnalysisWrapper
    ) {
        val cameraProvider = ProcessCameraProvider.awaitInstance(appContext)
        try {
            // Clears use cases bound earlier on the process-wide provider before this pair is
            // bound.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner,
                CameraSelector.DEFAULT_BACK_CAMERA,
                cameraPreviewUseCase,
                imageAnalysisWrapper.imageAnalysis
            )
            awaitCancellation() // Suspend and keep the camera setup alive
        } finally {
            // Also runs on cancellation, which releases the camera when the calling coroutine
            // ends.
            cameraProvider.unbindAll()
        }
    }

    fun reset() {
        _surfaceRequest.value = null
    }
}
