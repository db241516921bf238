package com.elterel.unitedrentals.ocr.views

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.elterel.unitedrentals.ocr.viewdata.CameraViewData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

internal suspend fun bindCameraToLifecycle(
    data: CameraViewData,
    context: Context,
    lifecycleOwner: LifecycleOwner,
) {
    try {
        supervisorScope {
            // Binding is done on the main thread with the application context; any exception from
            // it other than cancellation is swallowed below.
            withContext(Dispatchers.Main) {
                data.bindToCamera(context.applicationContext, lifecycleOwner)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Camera binding failures are ignored.
    }
}
