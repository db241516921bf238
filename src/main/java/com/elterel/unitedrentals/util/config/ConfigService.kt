/*
 * Abstraction for reading string config values by key and for triggering fetch-and-activate.
 */
package com.elterel.unitedrentals.util.config

import com.google.android.gms.tasks.Task

interface ConfigService {
    fun getStringByKey(key: String): String
    fun fetchAndActivate(): Task<Boolean>
}
