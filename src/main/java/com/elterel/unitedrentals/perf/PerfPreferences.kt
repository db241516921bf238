package com.elterel.unitedrentals.perf

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Persistent, SharedPreferences-backed toggle for in-app performance capture.
 *
 * [setEnabled] writes to SharedPreferences and pushes the new value onto the
 * [isEnabled] StateFlow. Writes before [init] are dropped.
 */
object PerfPreferences {

    private const val PREFS_NAME = "ur_perf_prefs"
    private const val KEY_ENABLED = "perf_instrumentation_enabled"

    private var prefs: SharedPreferences? = null

    private val _isEnabled = MutableStateFlow(false)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    fun init(context: Context) {
        // Only the first call reads storage. Later calls keep the existing prefs and the current
        // flow value.
        if (prefs != null) return
        prefs = context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Seeds the flow from disk so collectors see the stored toggle, which defaults to false.
        _isEnabled.value = prefs!!.getBoolean(KEY_ENABLED, false)
    }

    fun setEnabled(value: Boolean) {
        // Before init there is no store, so the value is dropped and the flow stays unchanged.
        val p = prefs ?: return
        p.edit { putBoolean(KEY_ENABLED, value) }
        _isEnabled.value = value
    }
}
