/*
 * Serves the key and IV as Android string resources, looked up on each call through the Resources
 * taken from the context at construction.
 */
package com.elterel.unitedrentals.crypto

import android.content.Context
import android.content.res.Resources
import com.elterel.unitedrentals.R

class ResourceCryptoSecretProvider(context: Context): CryptoSecretProvider {

    private val resources: Resources = context.resources
    override fun provideIv(): String {
        return resources.getString(R.string.aes_secret_iv)
    }

    override fun provideKey(): String {
        return resources.getString(R.string.aes_secret_key)
    }
}
