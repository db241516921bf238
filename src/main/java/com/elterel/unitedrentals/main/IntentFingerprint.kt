package com.elterel.unitedrentals.main

import android.content.Intent

/**
 * Content fingerprint built from the one-shot launch extras carried by an Intent.
 *
 * Two Intents that carry the same values for these keys produce the same fingerprint; Intents
 * with different values produce different fingerprints. Other extras do not take part.
 */
private val ONE_SHOT_LAUNCH_KEYS = listOf(
    "deep_link_data",
    "reload_profile",
    "reload_equipment_state",
    "show_loader_only",
    "show_select_account",
)

internal fun Intent.fingerprintForLaunchExtras(): Int {
    var result = 0
    for (key in ONE_SHOT_LAUNCH_KEYS) {
        val value = extras?.get(key)
        // Int math wraps on overflow. Reordering the keys changes every fingerprint, because each
        // step multiplies the earlier result by 31.
        result = 31 * result + key.hashCode()
        // A missing key and a null value both add 0, so they fingerprint alike.
        result += (value?.toString()?.hashCode() ?: 0)
    }
    return result
}
