package com.elterel.unitedrentals.equipment.detail.telematics.views

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.MutableLiveData

// Clears the pending error event when the effect leaves the composition
class TelematicsDataViewClearErrorDisposable(
    private val errorEvent: MutableLiveData<Any?>
) : DisposableEffectResult {
    /**
     * This uses the value setter, so dispose must run on the main thread, as LiveData requires.
     */
    override fun dispose() { errorEvent.value = null }
}
