/*
 * Exposes the stored biometric opt-in flag to data binding. It loads the flag once at construction
 * through the inherited data stream and writes changes back through BiometricModel. It also
 * combines the flag with system readiness and stored encrypted data to decide whether biometric
 * login can be offered.
 */
package com.elterel.unitedrentals.login.biometric

import androidx.databinding.Bindable

import com.elterel.unitedrentals.BR
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.biometric.SystemBioChecker

import io.reactivex.rxjava3.core.Observable

class BiometricViewModel(
    private val biometricModel: BiometricModel,
    private val systemBioChecker: SystemBioChecker,
) : DataObservableViewModel<Boolean, String?>() {
    private val isBiometricEnabled: Boolean
        get() {
            // Until the data stream has emitted a value, the flag reads as false.
            return data.value ?: false
        }

    init {
        loadData()
    }

    override fun observeModel(): Observable<Boolean> = biometricModel.observeUserBiometricsOptionSelection()

    override fun handleError(error: Throwable): String? = null

    fun isSystemBiometricReady(): Boolean = systemBioChecker.isBiometricReady()

    fun isBiometricReadyToAuthenticate(): Boolean {
        val isBiometricEnabled = getIsBiometricEnabled()
        val systemBiometricReady = isSystemBiometricReady()
        val hasEncryptedData = biometricModel.hasEncryptedData()
        return isBiometricEnabled && systemBiometricReady && hasEncryptedData
    }

    @Bindable
    fun getIsBiometricEnabled(): Boolean = isBiometricEnabled

    fun setIsBiometricEnabled(value: Boolean) {
        // Only a real change updates data, saves the value and notifies the binding. The save's
        // disposable goes to addExtraDisposable so that it is tracked rather than dropped.
        if (isBiometricEnabled != value) {
            _data.postValue(value)
            val disposable = biometricModel.saveBiometricEnabled(value).subscribe()
            addExtraDisposable(disposable)
            notifyPropertyChanged(BR.isBiometricEnabled)
        }
    }
}
