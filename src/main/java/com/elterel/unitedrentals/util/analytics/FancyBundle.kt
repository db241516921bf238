package com.elterel.unitedrentals.util.analytics

import android.os.Bundle

/** A Bundle filled from string maps for the analytics sinks. */
class FancyBundle {
    val bundle = Bundle()

    fun putMap(map: Map<String, String>) {
        map.forEach { (key, value) -> bundle.putString(key, value) }
    }
}
