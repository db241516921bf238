/*
 * Resolves string resources by id from a held Context.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import androidx.annotation.StringRes

class ResourcesProvider(private val context: Context) {
    fun getString(@StringRes resourceId: Int): String = context.getString(resourceId)
}
