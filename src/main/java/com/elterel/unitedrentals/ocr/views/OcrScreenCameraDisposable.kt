/*
 * Stops camera work when a Compose DisposableEffect leaves: dispose launches a coroutine in scope
 * that cancels the job, waits for it to end, then calls onDone.
 */
package com.elterel.unitedrentals.ocr.views

import androidx.compose.runtime.DisposableEffectResult
import com.elterel.unitedrentals.ocr.viewdata.CameraViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

internal class OcrScreenCameraDisposable(
    private val scope: CoroutineScope,
    private val job: Job,
    private val data: CameraViewData,
) : DisposableEffectResult {
    override fun dispose() {
        scope.launch {
            try {
                job.cancelAndJoin()
            } catch (e: Exception) {
                // Failures while stopping the camera job are ignored.
            } finally {
                // Placed in finally so that a failed cancel still reaches onDone.
                data.onDone()
            }
        }
    }
}
