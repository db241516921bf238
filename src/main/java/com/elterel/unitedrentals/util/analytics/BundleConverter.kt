/*
 * Exposes the two Map-to-Bundle extension functions as instance methods.
 */
package com.elterel.unitedrentals.util.analytics

import android.os.Bundle

class BundleConverter {
    fun convertFromMap(map: Map<String, String>): Bundle = map.toBundle()

    fun convertToBundle(map: Map<String, Any>): Bundle = map.convertToBundle()
}
