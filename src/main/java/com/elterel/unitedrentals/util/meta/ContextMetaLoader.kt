/*
 * Reads a string value by key from the app's manifest meta-data, asking the package manager for
 * the application's info on every lookup; a missing key yields null.
 */
package com.elterel.unitedrentals.util.meta

import android.content.Context
import android.content.pm.PackageManager

class ContextMetaLoader(private val context: Context): MetaLoader {
    override fun getValue(key: String): String? {
        val appContext = context.applicationContext
        val appInfo = appContext.packageManager.getApplicationInfo(
                appContext.packageName, PackageManager.GET_META_DATA
        )
        return appInfo.metaData.getString(key)
    }
}
