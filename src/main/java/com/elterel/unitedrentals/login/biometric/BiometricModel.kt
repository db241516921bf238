/*
 * Wraps BiometricCache so the biometric opt-in flag is saved and read as Observables passed
 * through the inherited launchOnThreads. The encrypted-data check and data clearing call the cache
 * directly on the caller's thread.
 */
package com.elterel.unitedrentals.login.biometric

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.biometric.prompt.cache.BiometricCache
import com.elterel.unitedrentals.data.rx.SchedulersProvider

import io.reactivex.rxjava3.core.Observable

open class BiometricModel(
    private val biometricCache: BiometricCache,
    schedulersProvider: SchedulersProvider,
) : Model(schedulersProvider) {

    open fun saveBiometricEnabled(value: Boolean): Observable<Unit> {
        // fromCallable defers the cache write until subscription, so nothing is saved unless the
        // caller subscribes.
        return Observable.fromCallable { biometricCache.saveUserBiometricsOptionSelection(value) }
            .launchOnThreads()
    }

    open fun observeUserBiometricsOptionSelection(): Observable<Boolean> {
        // The cache is read when the Observable is subscribed, not when this method is called.
        return Observable.fromCallable { userBiometricsOptionSelection }
            .launchOnThreads()
    }

    open val userBiometricsOptionSelection: Boolean
        get() = biometricCache.getUserBiometricsOptionSelection()

    open fun hasEncryptedData(): Boolean {
        return biometricCache.hasEncryptedData()
    }

    open fun clearBiometricData() {
        biometricCache.clearData()
    }
}
