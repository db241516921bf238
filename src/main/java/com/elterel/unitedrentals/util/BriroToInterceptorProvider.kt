package com.elterel.unitedrentals.util

import android.content.Context
import com.briroto.core.BriroTo
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.isDevFlavor
import com.elterel.unitedrentals.isRcFlavor
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import okhttp3.Interceptor

/**
 * Provider for BriroTo network interceptor.
 *
 * The interceptor is only provided for dev/rc flavors when BriroTo is enabled
 * in the local store.
 */
class BriroToInterceptorProvider(
    private val context: Context,
    private val localStore: LocalStore
) : NativeInterceptorProvider {

    /**
     * Returns null unless the flavor is dev or rc and the stored flag is on. The flag is read on
     * each call, so changing it only affects later provide() calls.
     */
    override fun provide(): Interceptor? {
        // Only provide interceptor for dev and rc flavors using flavor-specific flags
        return if ((isDevFlavor() || isRcFlavor()) && localStore.briroToEnabledFlag) {
            BriroTo.createInterceptor(context)
        } else {
            null
        }
    }
}
