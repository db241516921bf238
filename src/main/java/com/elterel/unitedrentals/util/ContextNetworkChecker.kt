/*
 * Adapts a Context to NetworkChecker. Each call reads availability afresh through the Context's
 * isNetworkAvailable extension.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import com.elterel.unitedrentals.base.error.NetworkChecker
import com.elterel.unitedrentals.util.extensions.isNetworkAvailable

class ContextNetworkChecker(private val context: Context) : NetworkChecker {
    override fun isNetworkAvailable(): Boolean = context.isNetworkAvailable()
}
