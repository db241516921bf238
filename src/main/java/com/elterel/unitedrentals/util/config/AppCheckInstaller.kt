/*
 * Chooses the App Check provider by build flavor and installs it on the default Firebase instance.
 * Dev builds get the debug provider and other builds get Play Integrity, and in both cases the
 * chosen provider's class name is recorded in AppCheckLog.
 */
package com.elterel.unitedrentals.util.config

import com.google.firebase.Firebase
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.debug.DebugAppCheckProviderFactory
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.elterel.unitedrentals.isDevFlavor
import com.elterel.unitedrentals.shared.AppCheckLog
import com.elterel.unitedrentals.util.DebugLogger

object AppCheckInstaller {

    fun install() {
        val appCheckFactory: AppCheckProviderFactory = if (isDevFlavor()) {
            DebugLogger.d("NativeLogger", "Using Debug App Check Provider")
            // The stored text adds a note that a debug token is required, so whatever shows this
            // value explains why debug attestation can fail.
            AppCheckLog.usedProvider = "${DebugAppCheckProviderFactory::class.java.simpleName}\n(debug token required)"
            DebugAppCheckProviderFactory.getInstance()
        } else {
            DebugLogger.d("NativeLogger", "Using Play Integrity App Check Provider")
            AppCheckLog.usedProvider = PlayIntegrityAppCheckProviderFactory::class.java.simpleName
            PlayIntegrityAppCheckProviderFactory.getInstance()
        }

        // Only one factory is installed per call; calling install again replaces it with a new
        // provider chosen by the same flavor check.
        Firebase.appCheck.installAppCheckProviderFactory(appCheckFactory)
    }
}
