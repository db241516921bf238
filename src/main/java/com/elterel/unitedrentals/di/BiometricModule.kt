/*
 * Koin module that wires the biometric prompt stack. Most bindings are factories, built anew on
 * each request, while BiometricPromptManager is one shared single. Bindings resolve lazily when
 * requested, so their order here does not matter.
 */
package com.elterel.unitedrentals.di

import android.content.Context
import com.elterel.unitedrentals.BiometricCacheHelper
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider
import com.elterel.unitedrentals.biometric.ContextSystemBioChecker
import com.elterel.unitedrentals.biometric.CryptoConfig
import com.elterel.unitedrentals.biometric.SystemBioChecker
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptInfoFactory
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.biometric.prompt.cache.BiometricCache
import com.elterel.unitedrentals.crypto.UrCryptoConfig
import com.elterel.unitedrentals.login.biometric.ContextBiometricTextResourceProvider
import org.koin.dsl.module

val biometricModule = module {
    factory<CryptoConfig> { UrCryptoConfig(get()) }
    // The Context-based bindings resolve only if the Koin graph has a Context definition.
    factory<BiometricTextResourceProvider> { ContextBiometricTextResourceProvider(get<Context>()) }
    factory<SystemBioChecker> { ContextSystemBioChecker(get<Context>()) }
    factory<BiometricPromptInfoFactory> { BiometricPromptInfoFactory(get<BiometricTextResourceProvider>()) }
    // Being a single, the manager is built once and keeps the BiometricCache created at that
    // moment; each untyped get() takes its type from the constructor parameter.
    single<BiometricPromptManager> { BiometricPromptManager(get<BiometricCache>(), get(), get(), get()) }
    factory<BiometricCache> { BiometricCacheHelper(get()) }
}
