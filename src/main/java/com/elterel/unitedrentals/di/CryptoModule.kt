/*
 * Koin module that binds the base64 codecs, a resource-backed CryptoSecretProvider and Crypter,
 * all as factories, so every request builds fresh instances.
 */
package com.elterel.unitedrentals.di

import android.content.Context
import com.elterel.unitedrentals.crypto.AndroidBase64Decoder
import com.elterel.unitedrentals.crypto.AndroidBase64Encoder
import com.elterel.unitedrentals.crypto.Base64Decoder
import com.elterel.unitedrentals.crypto.Base64Encoder
import com.elterel.unitedrentals.crypto.Crypter
import com.elterel.unitedrentals.crypto.CryptoSecretProvider
import com.elterel.unitedrentals.crypto.ResourceCryptoSecretProvider
import org.koin.dsl.module

val cryptoModule = module {
    factory<Base64Decoder> { AndroidBase64Decoder() }
    factory<Base64Encoder> { AndroidBase64Encoder() }
    factory<CryptoSecretProvider> { ResourceCryptoSecretProvider(get<Context>()) }

    // Each untyped get() takes its type from Crypter's constructor parameters.
    factory<Crypter> { Crypter(get(), get(), get()) }
}
