package com.elterel.unitedrentals.equipment.detail.equipmentusage.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.MutableLiveData

/** Clears the [MutableLiveData] error event when the disposable effect is disposed. */
class ClearErrorDisposable<T>(
    private val errorEvent: MutableLiveData<T?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Setting value must happen on the main thread; observers then see null instead of the old
        // error.
        errorEvent.value = null
    }
}
