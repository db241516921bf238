/*
 * Navigates a fragment through its NavController. When the controller rejects the directions with
 * an IllegalArgumentException, the exception is recorded to Crashlytics instead of propagating.
 * The recorded custom keys hold the action id plus every bundle argument, each converted to the
 * closest Crashlytics value type.
 */
package com.elterel.unitedrentals.login

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController

import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elterel.unitedrentals.util.extensions.hideKeyboard

/**
 * Navigate to a directions, logging safe debugging data to Crashlytics if navigation fails.
 */
fun Fragment.navigate(directions: NavDirections, shouldHideKeyboard: Boolean = true) = try {
    findNavController().navigate(directions)
    if (shouldHideKeyboard) view?.hideKeyboard() else Unit
} catch (exception: IllegalArgumentException) {
    // Keyboard hiding is skipped when navigation fails, because the exception is thrown before
    // that step runs.
    logNavigationFailure(exception, directions)
}

private fun logNavigationFailure(exception: IllegalArgumentException, directions: NavDirections) {
    val customKeys = buildNavigationCrashlyticsData(directions)
    FirebaseCrashlytics.getInstance().recordException(exception, customKeys)
}

private fun buildNavigationCrashlyticsData(directions: NavDirections) =
    CustomKeysAndValues.Builder()
        .putInt("actionId", directions.actionId)
        .applyBundleArguments(directions.arguments)
        .build()

private fun CustomKeysAndValues.Builder.applyBundleArguments(bundle: Bundle): CustomKeysAndValues.Builder {
    bundle.keySet()?.forEach { key ->
        addBundleValue(key, bundle.get(key))
    }
    return this
}

private fun CustomKeysAndValues.Builder.addBundleValue(key: String, value: Any?) {
    // A Float is widened because the builder only takes doubles. Any other unmatched type falls
    // back to its toString text, and a null value is stored as the text null so the key still
    // appears in the report.
    when (value) {
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Float -> putDouble(key, value.toDouble())
        is Double -> putDouble(key, value)
        is Boolean -> putBoolean(key, value)
        null -> putString(key, "null")
        else -> putString(key, value.toString())
    }
}
