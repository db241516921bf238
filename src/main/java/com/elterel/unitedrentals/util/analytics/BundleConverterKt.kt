/*
 * Converts maps into Android Bundles. String maps go through FancyBundle. Mixed maps are written
 * entry by entry, using a typed put for common primitives.
 */
@file:JvmName("BundleConverterKt")

package com.elterel.unitedrentals.util.analytics

import android.os.Bundle

fun Map<String, String>.toBundle(): Bundle {
    val bundle = FancyBundle()
    bundle.putMap(this)
    return bundle.bundle
}

fun Map<String, Any?>.convertToBundle(): Bundle {
    val bundle = Bundle()
    for (item in this) {
        // Any other type, including null, falls back to toString, so a null value is stored as the
        // string "null".
        when (val value = item.value) {
            is String -> bundle.putString(item.key, value)
            is Int -> bundle.putInt(item.key, value)
            is Long -> bundle.putLong(item.key, value)
            is Double -> bundle.putDouble(item.key, value)
            is Float -> bundle.putFloat(item.key, value)
            is Boolean -> bundle.putBoolean(item.key, value)
            else -> bundle.putString(item.key, value.toString())
        }
    }
    return bundle
}
